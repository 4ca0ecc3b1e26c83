package com.pelrolio.agentry.client.android.ui.builtin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.standin.host.Phone;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone for the built-in screen tests: starts the client with the stand-in core on a
 * module file (JSON text, with ' for "), starts each activity the client asks for, ends finished
 * ones, and does the user's part.
 */
public class BuiltInTestSupport extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();
    /** The title and message of the last dialog answered through answer(). */
    String answeredTitle;
    String answeredMessage;

    @Override
    protected void before() throws IOException {
        folder.create();
    }

    @Override
    protected void after() {
        // The idle waiter is a thread of its own: it must not outlive the test.
        AgentryAndroidClient.getInstance().stopIdleTimeoutWaiter();
        System.clearProperty("module");
        folder.delete();
    }

    /** Starts the client from its launcher on this module file, up to its first screen. */
    void start(String moduleJson) throws IOException {
        File module = folder.newFile("module.json");
        Files.write(module.toPath(), moduleJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("module", module.getPath());
        // Statics that outlive a start in this JVM: the client is new, as on a phone.
        setStatic(AgentryAndroidClient.class, "_moduleMenuShown", false);
        ModuleMenuActivity.setAllowSkipModuleMenu(true);
        ServerSelectionActivity.setLastServerURL(null);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stack.add(Robolectric.buildActivity(StartupActivity.class).setup());
        settle();
    }

    /** Starts the client and logs in as user "ann" with password "secret". */
    void logIn(String moduleJson) throws IOException {
        start(moduleJson);
        type(R.id.UserIdEditText, "ann");
        type(R.id.PasswordEditText, "secret");
        tap(R.id.OK_button);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread, then ends finished activities and starts asked-for ones. */
    void settle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (ActivityController<? extends Activity> entry : new ArrayList<>(stack)) {
                if (entry.get().isFinishing()) {
                    if (!paused.remove(entry)) {
                        entry.pause();
                    }
                    entry.stop().destroy();
                    stack.remove(entry);
                    changed = true;
                }
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null && !paused.contains(below)) {
                    below.pause().stop();
                    paused.add(below);
                }
                stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
                changed = true;
            }
            ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top != null && paused.remove(top)) {
                top.restart().resume().topActivityResumed(true);
                changed = true;
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the clock run, then settles. */
    void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The activity in front. */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    <T extends View> T view(int id) {
        Dialog dialog = dialog();
        T view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : top().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        top().onUserInteraction();
        view(id).performClick();
        settle();
    }

    void type(int id, String text) {
        view(id).requestFocus();
        ((TextView) view(id)).setText(text);
    }

    /** The user touches the view before picking in it (as spinners need), then picks the entry. */
    void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /** The dialog showing in front, or null. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps this button of the next dialog that shows, also inside a modal dialog's message loop:
     * call it before the action that brings the dialog.
     */
    void answer(int buttonId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                Dialog dialog = dialog();
                View button = dialog == null ? null : dialog.findViewById(buttonId);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    answeredTitle = ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
                    answeredMessage = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
                    button.performClick();
                } else if (tries++ < 10000) {
                    handler.post(this);
                }
            }
        });
    }

    /** Selects the options menu item with this title and returns it; null if the menu has none. */
    MenuItem menu(String title) {
        Activity activity = top();
        Menu menu = Phone.optionsMenu(activity);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
                activity.onUserInteraction();
                activity.onOptionsItemSelected(item);
                settle();
                return item;
            }
        }
        return null;
    }
}
