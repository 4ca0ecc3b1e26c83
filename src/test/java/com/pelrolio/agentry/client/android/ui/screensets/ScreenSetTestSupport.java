package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.standin.host.Phone;
import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the client with the stand-in core on a module file of one module (login, module menu) to
 * its first screen set, and plays the user's part there.
 */
final class ScreenSetTestSupport {

    private ScreenSetTestSupport() {
    }

    /**
     * Starts the client on a module with these screen sets (JSON array text, with ' for ") and
     * returns the first one's activity.
     */
    static Activity start(TemporaryFolder folder, String screenSets) throws IOException {
        File module = folder.newFile("module.json");
        Files.write(module.toPath(), ("{\"server\": \"https://server\", \"modules\": [{\"name\": \"M\", \"caption\": \"M\","
                + " \"screenSets\": " + screenSets.replace('\'', '"') + "}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("module", module.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
            Robolectric.buildActivity(StartupActivity.class).setup();
            Activity login = next();
            ((TextView) login.findViewById(R.id.UserIdEditText)).setText("user");
            ((TextView) login.findViewById(R.id.PasswordEditText)).setText("secret");
            login.findViewById(R.id.OK_button).performClick();
            Activity menu = next();
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started == null) {
                // The module menu opens a lone module by itself only once in a JVM.
                ListView list = menu.findViewById(R.id.list);
                list.performItemClick(list.getChildAt(1), 1, 0);
            }
            return next();
        } finally {
            System.clearProperty("module");
        }
    }

    /** Builds (creates, starts, resumes) the activity the app asked for last. */
    static Activity next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's options menu as the action bar shows it (the platform's own menu class). */
    static Menu menu(Activity activity) {
        return Phone.optionsMenu(activity);
    }

    /** The menu item with this title, in the menu or its submenus, or null. */
    static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
            MenuItem inner = item.hasSubMenu() ? item(item.getSubMenu(), title) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Selects the menu item with this title, as a tap on it does. */
    static void select(Activity activity, String title) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu(activity), title));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view under root showing this text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A quick swipe across the view, to the left or to the right. */
    static void swipe(View view, boolean toLeft) {
        long time = SystemClock.uptimeMillis();
        float from = toLeft ? 300 : 10;
        float to = toLeft ? 10 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Once a dialog shows, taps its button with this text (for dialogs that wait in a nested loop). */
    static void answerDialog(String button) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            Button found = dialog == null || !dialog.isShowing() ? null
                    : (Button) text(dialog.getWindow().getDecorView(), button);
            if (found == null) {
                answerDialog(button);
            } else {
                found.performClick();
            }
        });
    }
}
