package com.pelrolio.standin;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.TextDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileDisplayWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileScreenSetWidget;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;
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
