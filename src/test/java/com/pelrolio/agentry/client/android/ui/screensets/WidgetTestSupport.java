package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the client (ScreenSetTestSupport) on one screen of field widgets and hands the tests the
 * widgets, for the widget tests in other packages.
 */
public final class WidgetTestSupport {

    private WidgetTestSupport() {
    }

    /**
     * Starts the client on a module whose screen set has one screen with these widgets (a JSON
     * array text, with ' for ") and returns the screen's widgets in their order. Files the widgets
     * name lie in folder.
     */
    public static List<Widget<?>> start(TemporaryFolder folder, String widgets) throws IOException {
        TabbedScreenSetActivity activity = (TabbedScreenSetActivity) ScreenSetTestSupport.start(folder,
                "[{'name': 'set', 'caption': 'Set', 'screens': [{'name': 's', 'caption': 'S', 'widgets': " + widgets + "}]}]");
        DetailScreen screen = activity.getActiveScreen();
        View view = screen.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 320, view.getMeasuredHeight());
        idle();
        return new ArrayList<Widget<?>>(screen._widgets);
    }

    /** Lets the main thread run what is due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, if it still shows, else null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
