/*
 * Maps each kind name to a pair of classes, the interop first and the view second, which create()
 * passes by reflection to the interop's (DetailScreenBaseInterop, Class) constructor. Several
 * kinds share an interop or a view: the number, date, time, duration and boolean displays all show
 * in TextDisplayWidget. build() reads the entries from the screen's shadow. It links each widget's
 * shadow to that screen and view before initialize(), and from that point text() can read the
 * screen's record.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.TextDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.CalendarWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListSearchWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListSelectionWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListTileWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListViewWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TreeWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.extension.StringEditExtensionWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileScreenSetWidget;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListSearchWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListSelectionWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListTileWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListViewWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.BooleanEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ButtonDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DateEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DecimalEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DurationDecimalEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DurationEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.EmbeddedImageWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ExternalDataWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.HTMLDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ImageCaptureWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.IntegerEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.LabelDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.LocationDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.LocationEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.MultiLineTextDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.MultiLineTextEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.SignatureCaptureWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TextEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TimeAndDateEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TimeEditWidget;
import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DateDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ExternalDataWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.HTMLDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ImageCaptureWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.IntegerDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.IntegerEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LabelDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the core's widget factory: builds a screen's widgets from the module file's
 * "widgets" entries by "kind", as the core does: the interop (which builds the view and adds it to
 * the screen), then initialize(), setEnabled, setVisible, update() and updateLayout, in that order.
 * To add a kind: one kind(...) line below, a Shadow...WidgetInterop extending ShadowWidgetInterop
 * for the interop's own natives, and that shadow in robolectric.properties.
 */
public final class Widgets {

    private static final Map<String, Class<?>[]> KINDS = new HashMap<>();

    static {
        kind("text", TextDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("tileScreenSet", TileScreenSetWidgetInterop.class, TileScreenSetWidget.class);
        kind("tileDisplay", TileDisplayWidgetInterop.class, TileDisplayWidget.class);
        kind("tileEdit", TileEditWidgetInterop.class, TileEditWidget.class);
        kind("listView", ListViewWidgetInterop.class, ListViewWidget.class);
        kind("listSelection", ListSelectionWidgetInterop.class, ListSelectionWidget.class);
        kind("listSearch", ListSearchWidgetInterop.class, ListSearchWidget.class);
        kind("listTile", ListTileWidgetInterop.class, ListTileWidget.class);
        kind("tree", TreeWidgetInterop.class, TreeWidget.class);
        kind("calendar", CalendarWidgetInterop.class, CalendarWidget.class);
        kind("stringEditExtension", TextEditWidgetInterop.class, StringEditExtensionWidget.class);
        kind("textEdit", TextEditWidgetInterop.class, TextEditWidget.class);
        kind("multiline", TextDisplayWidgetInterop.class, MultiLineTextDisplayWidget.class);
        kind("multilineEdit", TextEditWidgetInterop.class, MultiLineTextEditWidget.class);
        kind("label", LabelDisplayWidgetInterop.class, LabelDisplayWidget.class);
        kind("integerEdit", IntegerEditWidgetInterop.class, IntegerEditWidget.class);
        kind("decimalEdit", DecimalEditWidgetInterop.class, DecimalEditWidget.class);
        kind("integer", IntegerDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("decimal", DecimalDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("date", DateDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("time", TimeDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("dateTime", TimeAndDateDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("boolean", BooleanDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("duration", DurationDisplayWidgetInterop.class, TextDisplayWidget.class);
        kind("durationEdit", DurationEditWidgetInterop.class, DurationEditWidget.class);
        kind("durationDecimalEdit", DurationEditWidgetInterop.class, DurationDecimalEditWidget.class);
        kind("dateEdit", DateEditWidgetInterop.class, DateEditWidget.class);
        kind("timeEdit", TimeEditWidgetInterop.class, TimeEditWidget.class);
        kind("dateTimeEdit", TimeAndDateEditWidgetInterop.class, TimeAndDateEditWidget.class);
        kind("booleanEdit", BooleanEditWidgetInterop.class, BooleanEditWidget.class);
        kind("button", ButtonWidgetInterop.class, ButtonDisplayWidget.class);
        kind("location", LocationDisplayWidgetInterop.class, LocationDisplayWidget.class);
        kind("locationEdit", LocationEditWidgetInterop.class, LocationEditWidget.class);
        kind("externalData", ExternalDataWidgetInterop.class, ExternalDataWidget.class);
        kind("embeddedImage", EmbeddedImageWidgetInterop.class, EmbeddedImageWidget.class);
        kind("imageCapture", ImageCaptureWidgetInterop.class, ImageCaptureWidget.class);
        kind("signature", SignatureCaptureWidgetInterop.class, SignatureCaptureWidget.class);
        kind("html", HTMLDisplayWidgetInterop.class, HTMLDisplayWidget.class);
    }

    private Widgets() {
    }

    /** Widgets of this kind pair this interop (the core's side) with this view class. */
    static void kind(String kind, Class<? extends WidgetInterop<?>> interop, Class<? extends WidgetView> view) {
        KINDS.put(kind, new Class<?>[] {interop, view});
    }

    /**
     * Builds the screen's widgets in its view. Each is laid out at "x", "y", "width", "height"
     * (pixels); by default one a row, as high as the screen's minimum row and as wide as the screen.
     */
    static List<WidgetInterop<?>> build(DetailScreenBaseInterop screen, ScreenSetView view) {
        ShadowDetailScreenBaseInterop screenShadow = Shadow.extract(screen);
        List<WidgetInterop<?>> widgets = new ArrayList<>();
        JSONArray list = screenShadow.json.optJSONArray("widgets");
        int row = screen.getMinimumLayoutRowHeight();
        // An entry of unknown kind is logged and skipped, but it still counts in i, so its row
        // stays empty. With a row height of 40, the third entry (i = 2) without "y" goes at y =
        // 80.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            Class<?>[] kind = KINDS.get(json.optString("kind"));
            if (kind == null) {
                StandInCore.log("no widget kind " + json.optString("kind") + " (" + json.optString("name") + ")");
                continue;
            }
            WidgetInterop<?> widget = ScreenSets.build(json, () -> create(kind, screen));
            ShadowWidgetInterop shadow = Shadow.extract(widget);
            shadow.screen = screenShadow;
            shadow.view = view;
            widget.initialize();
            widget.setEnabled(json.optBoolean("enabled", true));
            widget.setVisible(json.optBoolean("visible", true));
            widget.update();
            widget.updateLayout(json.optInt("x", 0), json.optInt("y", i * row), json.optInt("width", -1),
                    json.optInt("height", row));
            widgets.add(widget);
        }
        return widgets;
    }

    private static WidgetInterop<?> create(Class<?>[] kind, DetailScreenBaseInterop screen) {
        try {
            Constructor<?> constructor = kind[0].getDeclaredConstructor(DetailScreenBaseInterop.class, Class.class);
            constructor.setAccessible(true);
            return (WidgetInterop<?>) constructor.newInstance(screen, kind[1]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + kind[0].getName(), e);
        }
    }
}
