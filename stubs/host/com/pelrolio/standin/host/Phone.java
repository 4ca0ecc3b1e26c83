package com.pelrolio.standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.view.ViewParent;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAbsSpinner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone (stubs/host): its stack of activities, the front screen and the user's
 * touch on it. Runs on the main thread.
 */
public final class Phone {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        boolean resumed = true;
        Intent intent; // as started; with caller or forConsole set, its result goes back
        Entry caller;
        boolean forConsole;

        Entry(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    private final Application app;
    private final List<Entry> stack = new ArrayList<>(); // the top one last
    private int toastsSeen;
    private final List<Intent> consoleRequests = new ArrayList<>(); // started by another app, for a result
    private final List<Notification> notificationsSeen = new ArrayList<>();
    private Intent galleryRequest; // the gallery's open request, from the activity of galleryCaller
    private Entry galleryCaller;
    private View pressed; // the root of the view a finger holds (press), or null
    private float[] pressedAt;
    private long pressedTime;

    Phone(Application app) {
        this.app = app;
        // The phone's hardware: a camera, mounted external storage, and a speaker that plays any sound for 300 ms.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(300, 0);
            sound.scheduleEventAtOffset(1, (player, shadow) -> System.out.println("phone: sound plays"));
            return sound;
        });
        // Its positioning (network provider on as well as GPS; the console's gps action gives fixes) and
        // its photo gallery.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Gallery.install(app);
    }

    /** Another app starts an activity of the client for a result; the phone prints the result. */
    void request(Intent intent) {
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        consoleRequests.add(intent);
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The result of a finished activity goes back to the activity that asked for it, or is printed. */
    private void result(Entry entry) {
        ShadowActivity finished = shadowOf(entry.controller.get());
        if (entry.forConsole) {
            Intent data = finished.getResultIntent();
            System.out.println("phone: result " + finished.getResultCode()
                    + (data == null || data.getExtras() == null ? "" : " " + data.getExtras()));
        } else if (entry.caller != null && stack.contains(entry.caller)) {
            shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, finished.getResultCode(),
                    finished.getResultIntent());
        }
    }

    void launch(Class<? extends Activity> launcher) {
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** One pass: finished activities go, asked-for ones start, the top one resumes. True if anything changed. */
    boolean step() {
        boolean changed = false;
        for (Entry entry : new ArrayList<>(stack)) {
            if (entry.controller.get().isFinishing()) {
                if (entry.resumed) {
                    entry.controller.pause();
                }
                entry.controller.stop().destroy();
                stack.remove(entry);
                result(entry);
                changed = true;
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
            Class<? extends Activity> activityClass = activityClass(intent);
            if (activityClass == null && Gallery.asks(intent) && forResult != null) {
                galleryRequest = intent;
                galleryCaller = top();
                System.out.println("phone: the gallery asks for a picture (gallery FILE picks one, gallery cancel goes back)");
                continue;
            }
            if (activityClass == null) {
                System.out.println("phone: nothing here handles " + intent);
                continue;
            }
            Entry below = top();
            if (below != null && below.resumed) {
                below.controller.pause();
                below.resumed = false;
                below.controller.stop();
            }
            Entry started = new Entry(Robolectric.buildActivity(activityClass, intent).setup());
            started.intent = intent;
            started.caller = forResult != null && forResult.requestCode >= 0 ? below : null;
            started.forConsole = consoleRequests.remove(intent);
            stack.add(started);
        }
        Entry top = top();
        if (top != null && !top.resumed) {
            top.controller.restart().resume().topActivityResumed(true);
            top.resumed = true;
            changed = true;
        }
        return changed;
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    Activity topActivity() {
        Entry top = top();
        return top == null ? null : top.controller.get();
    }

    /** The dialog in front, if one shows. */
    Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View frontRoot() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = topActivity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** Prints the front screen: each visible view with its id, class, text and state. */
    void print() {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : notifications) {
            if (!notificationsSeen.contains(notification)) {
                Bundle extras = notification.extras;
                System.out.println("notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        notificationsSeen.clear();
        notificationsSeen.addAll(notifications);
        long vibrated = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
        if (vibrated > 0) {
            System.out.println("phone: vibrated " + vibrated + " ms");
            ShadowVibrator.reset();
        }

        Activity activity = topActivity();
        Dialog dialog = dialog();
        System.out.println("== " + (activity == null ? "no activity" : activity.getClass().getSimpleName())
                + (dialog == null ? "" : " / dialog " + dialog.getClass().getSimpleName()));
        WindowManager.LayoutParams window = activity == null ? null : activity.getWindow().getAttributes();
        if (window != null && (window.width > 0 || window.height > 0)) {
            System.out.println("  window " + window.width + " x " + window.height + " of " + app.getResources()
                    .getDisplayMetrics().widthPixels + " x " + app.getResources().getDisplayMetrics().heightPixels);
        }
        View root = frontRoot();
        if (root != null) {
            print(root, 1);
        }
        System.out.flush();
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean shown = !(view instanceof ViewGroup) || view instanceof AdapterView || view instanceof WebView
                || (view.getId() != View.NO_ID && !idName(view).startsWith("android:"));
        if (shown) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                line.append(" #").append(idName(view));
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                line.append(" \"").append(textView.getText()).append('"');
                if (textView.getText().length() == 0 && textView.getHint() != null) {
                    line.append(" hint \"").append(textView.getHint()).append('"');
                }
            } else if (view instanceof WebView) {
                line.append(" page \"").append(PhoneWebView.shown((WebView) view)).append('"');
            } else if (view.getContentDescription() != null) {
                line.append(" \"").append(view.getContentDescription()).append('"');
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (view.isFocused()) {
                line.append(" focused");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), shown ? depth + 1 : depth);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() >>> 24 == 0) {
            return String.valueOf(view.getId()); // an id set in code, not a resource
        }
        try {
            Resources resources = view.getResources();
            String name = resources.getResourceEntryName(view.getId());
            return "android".equals(resources.getResourcePackageName(view.getId())) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    /** The visible view on the front screen with this id name, or else with this text (or ID/N, see below). */
    View find(String key) {
        View root = frontRoot();
        if (root == null) {
            return null;
        }
        View byId = find(root, key, true);
        View found = byId != null ? byId : find(root, key, false);
        int slash = key.lastIndexOf('/');
        if (found == null && slash > 0 && key.substring(slash + 1).matches("\\d+")
                && find(key.substring(0, slash)) instanceof ViewGroup) {
            // ID/N: the N-th visible child (from 0) of the view, for one with neither id nor text
            ViewGroup group = (ViewGroup) find(key.substring(0, slash));
            int n = Integer.parseInt(key.substring(slash + 1));
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && n-- == 0) {
                    return group.getChildAt(i);
                }
            }
        }
        return found;
    }

    private View find(View view, String key, boolean byId) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byId ? view.getId() != View.NO_ID && idName(view).equals(key)
                : (view instanceof TextView && key.equals(((TextView) view).getText().toString()))
                        || (view instanceof ImageView && key.equals(String.valueOf(view.getContentDescription())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void touch() {
        Activity activity = topActivity();
        if (activity != null) {
            activity.onUserInteraction();
        }
    }

    /** A tap reaches the nearest clickable view, or the list row that holds the view. */
    void tap(View view) {
        touch();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    void longTap(View view) {
        touch();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performLongClick();
    }

    /** Typing goes to the field after it takes the focus, replacing what it held. */
    void type(TextView field, String text) {
        touch();
        field.requestFocus();
        field.setText(text);
        if (field instanceof EditText) {
            ((EditText) field).setSelection(field.getText().length());
        }
    }

    /** The keyboard adds text at the end of the field after it takes the focus, one key at a time. */
    void key(EditText field, String text) {
        touch();
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
    }

    /** Picks the entry at a position of a list, spinner or radio group; false for other views. */
    boolean pick(View view, int position) {
        touch();
        if (view.getParent() instanceof AbsSpinner) {
            view = (View) view.getParent(); // the text a spinner shows (a spinner without an id)
        }
        if (view instanceof AbsSpinner) {
            // The finger touches the spinner first (its touch listeners see it), then picks the entry.
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, 0, 0, 0));
            ((AbsSpinner) view).setSelection(position);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (view instanceof IcsAbsSpinner) {
            // the action bar library's spinner (e.g. a list filter's): a finger picks the entry
            ((IcsAbsSpinner) view).setSelection(position);
        } else if (view instanceof RadioGroup) {
            ((RadioGroup) view).check(((RadioGroup) view).getChildAt(position).getId());
        } else {
            return false;
        }
        return true;
    }

    /** Opens the top activity's options menu and selects the item with this title; false if none has it. */
    boolean menu(String title) {
        Activity activity = topActivity();
        if (activity == null) {
            return false;
        }
        MenuItem item = findItem(optionsMenu(activity), title);
        if (item == null) {
            return false;
        }
        if (!item.isEnabled()) {
            System.out.println("console: menu item " + title + " is disabled");
            return true;
        }
        touch();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return true;
    }

    /** The activity's options menu as the action bar shows it. */
    public static Menu optionsMenu(Activity activity) {
        Menu menu;
        try {
            // The platform's own menu class: Robolectric's RoboMenu gives submenus no item of their own.
            menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder").getConstructor(Context.class)
                    .newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
            MenuItem inner = item.hasSubMenu() ? findItem(item.getSubMenu(), title) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A finger's press and release at x, y in the view, dispatched through its window as the screen does. */
    void touch(View view, float x, float y) {
        touch();
        fingerAt(view, x, y);
    }

    /** A press and release at x, y in the view, through its window. */
    public static void fingerAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /**
     * Two fingers on the view (90% of its width apart, about its middle) moving apart (factor above 1)
     * or together, then lifted.
     */
    void pinch(View view, float factor) {
        touch();
        spread(view, factor);
    }

    /** The pinch's fingers, through the view's window. */
    public static void spread(View view, float factor) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        root.dispatchTouchEvent(fingers(time, 0, MotionEvent.ACTION_DOWN, 1, x, y, from));
        root.dispatchTouchEvent(fingers(time, 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, from));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(fingers(time, 10 + 20 * step, MotionEvent.ACTION_MOVE, 2, x, y,
                    from + from * (factor - 1) * step / 10));
        }
        root.dispatchTouchEvent(fingers(time, 230, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, from * factor));
        root.dispatchTouchEvent(fingers(time, 240, MotionEvent.ACTION_UP, 1, x, y, from * factor));
    }

    /** One or two fingers, span apart on a line through x, y. */
    private static MotionEvent fingers(long down, long after, int action, int count, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, down + after, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger put on the view's middle and held there (see drag). */
    void press(View view) {
        touch();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        pressed = view.getRootView();
        pressedAt = new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
        pressedTime = SystemClock.uptimeMillis();
        pressed.dispatchTouchEvent(MotionEvent.obtain(pressedTime, pressedTime, MotionEvent.ACTION_DOWN, pressedAt[0], pressedAt[1], 0));
    }

    /**
     * The finger held since press: if the app started a drag meanwhile, the finger carries it to the
     * view and drops it there (as the system delivers a drag), else it lifts. False if nothing was dragged.
     */
    boolean drag(View onto) {
        View root = pressed;
        pressed = null;
        if (root == null) {
            return false;
        }
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (ReflectionHelpers.getField(attachInfo, "mDragToken") == null) {
            root.dispatchTouchEvent(MotionEvent.obtain(pressedTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    pressedAt[0], pressedAt[1], 0));
            return false;
        }
        Object localState = ReflectionHelpers.getField(root.getViewRootImpl(), "mLocalDragState");
        int[] at = new int[2];
        onto.getLocationInWindow(at);
        float x = at[0] + onto.getWidth() / 2f;
        float y = at[1] + onto.getHeight() / 2f;
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setX(pressedAt[0]).setY(pressedAt[1]).setLocalState(localState).build());
        boolean dropped = root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(x).setY(y).setLocalState(localState).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setX(x).setY(y)
                .setLocalState(localState).setResult(dropped).build());
        ReflectionHelpers.setField(attachInfo, "mDragToken", null);
        root.dispatchTouchEvent(MotionEvent.obtain(pressedTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        return true;
    }

    /** The gallery answers its request: the picture in this file, or (null) none, going back. */
    boolean gallery(File picture) {
        if (galleryRequest == null || !stack.contains(galleryCaller)) {
            return false;
        }
        touch();
        shadowOf(galleryCaller.controller.get()).receiveResult(galleryRequest,
                picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picture == null ? null : Gallery.pick(picture));
        galleryRequest = null;
        return true;
    }

    /** The phone's positioning gets a fix (accuracy in metres), which both its providers report. */
    void gps(double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(accuracy);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** The user follows a link to url (as the page names it) in the web page on the front screen; false if none shows. */
    boolean link(String url) {
        View root = frontRoot();
        WebView page = root == null ? null : webView(root);
        if (page == null) {
            return false;
        }
        touch();
        String address = PhoneWebView.resolve(page, url);
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, address)) {
            page.loadUrl(address);
        }
        return true;
    }

    private WebView webView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger's stroke over the view, after the screen has drawn its window: down at the first
     * point (x, y in the view), through the others, up at the last; one point is a tap there.
     */
    void draw(View view, float[] points) {
        touch();
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, at[0] + points[i], at[1] + points[i + 1], 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length * 10L, MotionEvent.ACTION_UP,
                at[0] + points[last], at[1] + points[last + 1], 0));
    }

    /** A quick swipe across the view, to the left or to the right, as a finger makes it. */
    void swipe(View view, boolean toLeft) {
        touch();
        long time = SystemClock.uptimeMillis();
        float from = toLeft ? view.getWidth() - 10 : 10;
        float to = toLeft ? 10 : view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /** A tap just below the front window, which a dialog-like window receives as well. */
    void tapOutside() {
        Activity activity = topActivity();
        if (activity == null) {
            return;
        }
        touch();
        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        decor.getLocationOnScreen(at);
        float x = at[0] + decor.getWidth() / 2f;
        float y = at[1] + decor.getHeight() + 10;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (topActivity() != null) {
            touch();
            topActivity().onBackPressed();
        }
    }
}
