package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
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

    /** Lets the clock run for a frame and the main thread run what is due (windows are laid out). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The visible text view under root showing this text, or null. */
    public static TextView text(View root, String text) {
        return ScreenSetTestSupport.text(root, text);
    }

    /** The phone's screen draws the window that holds the view. */
    public static void show(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    /** A finger's tap on the middle of the view (a disabled or unclickable view takes no click). */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at x, y in the view. */
    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's stroke over the view: down at the first point (x, y pairs), through the others, up at the last. */
    public static void stroke(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, action, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length * 10L, MotionEvent.ACTION_UP,
                points[last], points[last + 1], 0));
        idle();
    }

    /** Builds the activity the app started last (another app's, or one of its own). */
    public static Activity started() {
        return ScreenSetTestSupport.next();
    }

    /** The finished activity's result goes back to the activity that started it. */
    public static void answer(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * In the date slider dialog, taps the element steps away from the middle one of its row-th
     * slider row (counted over date rows, then time rows).
     */
    public static void slide(Dialog slider, int row, int steps) {
        List<ViewGroup> rows = new ArrayList<>();
        rows(slider.getWindow().getDecorView(), rows);
        ViewGroup cells = rows.get(row);
        cells.getChildAt(cells.getChildCount() / 2 + steps).performClick();
        idle();
    }

    private static void rows(View view, List<ViewGroup> rows) {
        if (view.getClass().getSimpleName().equals("SliderRow")) {
            rows.add((ViewGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** The dialog shown last, if it still shows, else null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
