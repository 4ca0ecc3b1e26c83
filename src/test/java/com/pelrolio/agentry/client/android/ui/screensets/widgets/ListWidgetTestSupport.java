package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.standin.host.Phone;

import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

/** The user's part on list widgets: touches through the window, pinches, drags; what a list shows. */
final class ListWidgetTestSupport {

    private ListWidgetTestSupport() {
    }

    /** A finger's press and release at x, y in the view, delivered through its window. */
    static void touch(View view, float x, float y) {
        Phone.fingerAt(view, x, y);
        idle();
    }

    static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Two fingers on the view, 90% of its width apart, spread to factor times that. */
    static void pinch(View view, float factor) {
        Phone.spread(view, factor);
        idle();
    }

    /** A finger held on the view for 2 s; the drag the app starts then is dropped onto the other view. */
    static void drag(View view, View onto) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Object localState = ReflectionHelpers.getField(root.getViewRootImpl(), "mLocalDragState");
        onto.getLocationInWindow(at);
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(localState).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(at[0] + 5).setY(at[1] + 5)
                .setLocalState(localState).build());
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_CANCEL, at[0] + 5, at[1] + 5, 0));
        idle();
    }

    /** The texts a list shows, row by row: each row's texts joined by " | ". */
    static List<String> rows(ListView list) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The list's row (a child) that shows this text. */
    static View row(ListView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text + ": " + rows(list));
    }

    /** Taps the list's row that shows this text, as the list takes a tap on a row. */
    static void tapRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }
}
