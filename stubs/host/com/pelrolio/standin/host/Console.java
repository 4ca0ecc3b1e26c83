package com.pelrolio.standin.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's screen and touch (stubs/host): the console start. It runs the client in
 * a Robolectric sandbox (a JUnit class that surefire does not pick up), from its launcher, prints
 * the front screen after each step, and reads the user's actions from standard input, one a line:
 * show, tap ID|TEXT, longtap ID|TEXT, type ID TEXT, key ID TEXT (keys add TEXT at the field's end),
 * pick ID POSITION, menu TITLE, back, wait MS, quit,
 * swipe ID left|right, outside (a tap beside the front window), touch ID|TEXT [X Y] (a finger's press and
 * release at X, Y in the view, pixels or N% of its size, default its middle, as the screen delivers it to
 * touch listeners); an ID may be ID/N, the N-th visible child (from 0) of that view, for a view with
 * neither id nor text; pinch ID|TEXT FACTOR (two fingers spreading, factor above 1, or closing), drag ID|TEXT onto ID|TEXT
 * (a long press, then a drag and drop, if the app starts one), stroke ID|TEXT X,Y [X,Y ...] (a finger's stroke
 * over the view once the screen has drawn it; one point: a tap there), link URL (the user follows a link of
 * the web page shown);
 * what the phone's own parts do: gps LATITUDE LONGITUDE [ACCURACY] (its positioning gets a fix),
 * gallery FILE|cancel (its photo gallery, when asked for a picture, picks the file or goes back);
 * and what other apps and the system send: broadcast ACTION [NAME=VALUE ...] (a broadcast intent) and
 * request ACTION [NAME=VALUE ...] (an activity started for a result, which is printed); NAME[KEY]=VALUE
 * puts KEY=VALUE into the bundle extra NAME. Values hold no spaces.
 * The clock runs with real time. Actions reach the main thread as posted messages, so they also
 * reach a modal dialog's message loop.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    private static final long SETTLE_MS = 100;

    private final Semaphore printed = new Semaphore(0);
    private final AtomicBoolean tickPending = new AtomicBoolean();
    private Handler handler;
    private Phone phone;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        phone = new Phone(app);
        handler = new Handler(Looper.getMainLooper());
        post(() -> phone.launch(StartupActivity.class));
        settleAfter(now());
        startThread(this::readActions);
        startThread(this::runClock);
        while (true) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException | Error e) {
                crash(e);
            }
            Thread.sleep(5);
        }
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    private static void startThread(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
    }

    /** Lets the phone's clock follow real time, one tick at a time on the main thread. */
    private void runClock() {
        long last = System.nanoTime();
        while (true) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            if (tickPending.compareAndSet(false, true)) {
                long now = System.nanoTime();
                long elapsed = now - last;
                last = now;
                handler.post(() -> {
                    tickPending.set(false);
                    ShadowSystemClock.advanceBy(Duration.ofNanos(elapsed));
                });
            }
        }
    }

    private void readActions() {
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            printed.acquire();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (echo) {
                    System.out.println("> " + line);
                }
                String[] words = line.split("\\s+", 2);
                if (words[0].equals("quit")) {
                    break;
                }
                if (words[0].equals("wait") && words.length > 1 && words[1].matches("\\d+")) {
                    Thread.sleep(Long.parseLong(words[1]));
                } else if (words[0].equals("drag") && words.length > 1) {
                    // a long press: the finger is held 2 s while the phone's clock runs, then drags
                    final String held = words[1];
                    post(() -> act("press", held));
                    Thread.sleep(2000);
                    post(() -> act("drag", held));
                } else {
                    final String[] action = words;
                    post(() -> act(action[0], action.length > 1 ? action[1] : ""));
                }
                settleAfter(-1);
                printed.acquire();
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("console: " + e);
        }
        System.out.flush();
        System.exit(0);
    }

    private void post(Runnable action) {
        handler.post(() -> {
            try {
                action.run();
            } catch (RuntimeException | Error e) {
                crash(e);
            }
        });
    }

    private static void crash(Throwable e) {
        System.out.println("crash: " + e);
        e.printStackTrace(System.out);
    }

    /** Once the phone is still (no activity changes for a short while), prints the front screen. */
    private void settleAfter(long since) {
        handler.post(() -> {
            long start = since < 0 ? now() : since;
            try {
                boolean changed = phone.step();
                if (changed || now() - start < SETTLE_MS) {
                    long still = changed ? now() : start;
                    handler.postDelayed(() -> settleAfter(still), 10);
                    return;
                }
            } catch (RuntimeException | Error e) {
                crash(e);
            }
            try {
                phone.print();
            } catch (RuntimeException | Error e) {
                crash(e);
            }
            ended();
            printed.release();
        });
    }

    private void ended() {
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("phone: the client's process has ended");
            System.out.flush();
            System.exit(0);
        }
    }

    /** A place in a view: pixels, or N% of its size (capped inside the view). */
    private static float place(String word, int size) {
        return word.endsWith("%") ? Math.min(size - 1, size * Float.parseFloat(word.substring(0, word.length() - 1)) / 100)
                : Float.parseFloat(word);
    }

    private void act(String verb, String rest) {
        String[] args = rest.split("\\s+", 2);
        switch (verb) {
            case "show":
                return;
            case "tap":
            case "longtap": {
                View view = phone.find(rest);
                if (view == null) {
                    System.out.println("console: no view " + rest);
                } else if (!view.isEnabled()) {
                    System.out.println("console: " + rest + " is disabled");
                } else if (verb.equals("tap")) {
                    phone.tap(view);
                } else {
                    phone.longTap(view);
                }
                return;
            }
            case "type": {
                View view = phone.find(args[0]);
                if (!(view instanceof TextView) || !view.isEnabled()) {
                    System.out.println("console: no enabled field " + args[0]);
                } else {
                    phone.type((TextView) view, args.length > 1 ? args[1] : "");
                }
                return;
            }
            case "key": {
                // key ID TEXT: the keyboard adds TEXT to the field's end, one key at a time
                View view = phone.find(args[0]);
                if (!(view instanceof EditText) || !view.isEnabled() || args.length < 2) {
                    System.out.println("console: no enabled field " + args[0]);
                } else {
                    phone.key((EditText) view, args[1]);
                }
                return;
            }
            case "pick": {
                if (rest.lastIndexOf(' ') > 0) {
                    // the ID or TEXT may hold spaces (a spinner's shown text): the position is the last word
                    args = new String[] {rest.substring(0, rest.lastIndexOf(' ')), rest.substring(rest.lastIndexOf(' ') + 1)};
                }
                View view = phone.find(args[0]);
                if (view == null || args.length < 2 || !args[1].matches("\\d+")
                        || !phone.pick(view, Integer.parseInt(args[1]))) {
                    System.out.println("console: cannot pick in " + rest);
                }
                return;
            }
            case "menu":
                if (!phone.menu(rest)) {
                    System.out.println("console: no menu item " + rest);
                }
                return;
            case "back":
                phone.back();
                return;
            case "outside":
                phone.tapOutside();
                return;
            case "touch": {
                // touch ID|TEXT [X Y]: a finger's press and release at X, Y in the view (default: its middle)
                String[] words = rest.split("\\s+");
                boolean at = words.length == 3 && words[1].matches("\\d+%?") && words[2].matches("\\d+%?");
                View view = phone.find(at ? words[0] : rest);
                if (view == null) {
                    System.out.println("console: no view " + rest);
                } else {
                    phone.touch(view, at ? place(words[1], view.getWidth()) : view.getWidth() / 2f,
                            at ? place(words[2], view.getHeight()) : view.getHeight() / 2f);
                }
                return;
            }
            case "pinch": {
                // pinch ID|TEXT FACTOR: two fingers spread (factor above 1) or close on the view
                int cut = rest.lastIndexOf(' ');
                View view = cut > 0 ? phone.find(rest.substring(0, cut)) : null;
                if (view == null || !rest.substring(cut + 1).matches("\\d+(\\.\\d+)?")) {
                    System.out.println("console: cannot pinch " + rest);
                } else {
                    phone.pinch(view, Float.parseFloat(rest.substring(cut + 1)));
                }
                return;
            }
            case "press": {
                // the start of drag ID|TEXT onto ID|TEXT: the finger is put on the first and held
                View view = phone.find(rest.split(" onto ", 2)[0]);
                if (view == null) {
                    System.out.println("console: cannot drag " + rest);
                } else {
                    phone.press(view);
                }
                return;
            }
            case "drag": {
                // its end, 2 s later: carried and dropped onto the second
                String[] ends = rest.split(" onto ", 2);
                View onto = ends.length < 2 ? null : phone.find(ends[1]);
                if (onto == null) {
                    System.out.println("console: cannot drop onto " + rest);
                }
                if (!phone.drag(onto == null ? phone.find(ends[0]) : onto)) {
                    System.out.println("console: nothing was dragged from " + ends[0]);
                }
                return;
            }
            case "stroke": {
                // stroke ID|TEXT X,Y [X,Y ...]: a finger's stroke over the view, drawn on the screen first
                String[] words = rest.split("\\s+");
                int first = 1;
                while (first < words.length && !words[first].matches("\\d+,\\d+")) {
                    first++;
                }
                View view = phone.find(String.join(" ", java.util.Arrays.copyOfRange(words, 0, first)));
                float[] points = new float[(words.length - first) * 2];
                for (int i = first; i < words.length && words[i].matches("\\d+,\\d+"); i++) {
                    points[(i - first) * 2] = Float.parseFloat(words[i].split(",")[0]);
                    points[(i - first) * 2 + 1] = Float.parseFloat(words[i].split(",")[1]);
                }
                if (view == null || points.length == 0) {
                    System.out.println("console: cannot stroke " + rest);
                } else {
                    phone.draw(view, points);
                }
                return;
            }
            case "gps": {
                // gps LATITUDE LONGITUDE [ACCURACY]: the phone's positioning gets a fix (accuracy in metres, 10)
                String[] words = rest.split("\\s+");
                try {
                    phone.gps(Double.parseDouble(words[0]), Double.parseDouble(words[1]),
                            words.length > 2 ? Float.parseFloat(words[2]) : 10);
                } catch (RuntimeException e) {
                    System.out.println("console: gps LATITUDE LONGITUDE [ACCURACY]");
                }
                return;
            }
            case "gallery":
                // gallery FILE|cancel: the phone's gallery answers with this picture, or goes back
                if (!phone.gallery(rest.equals("cancel") ? null : new java.io.File(rest).getAbsoluteFile())) {
                    System.out.println("console: the gallery is not open");
                }
                return;
            case "link":
                // link URL: the user follows a link of the web page on the screen
                if (!phone.link(rest)) {
                    System.out.println("console: no web page shows");
                }
                return;
            case "swipe": {
                View view = phone.find(args[0]);
                if (view == null || args.length < 2 || !args[1].matches("left|right")) {
                    System.out.println("console: cannot swipe " + rest);
                } else {
                    phone.swipe(view, args[1].equals("left"));
                }
                return;
            }
            case "broadcast":
            case "request": {
                String[] words = rest.split("\\s+");
                Intent intent = new Intent(words[0]);
                for (int i = 1; i < words.length; i++) {
                    Matcher extra = Pattern.compile("([^=\\[]+)(?:\\[([^\\]]*)\\])?=(.*)").matcher(words[i]);
                    if (!extra.matches()) {
                        System.out.println("console: not NAME=VALUE: " + words[i]);
                    } else if (extra.group(2) == null) {
                        intent.putExtra(extra.group(1), extra.group(3));
                    } else {
                        Bundle bundle = intent.getBundleExtra(extra.group(1));
                        bundle = bundle != null ? bundle : new Bundle();
                        bundle.putString(extra.group(2), extra.group(3));
                        intent.putExtra(extra.group(1), bundle);
                    }
                }
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_TIMEZONE)) {
                    // the system moves the phone's clock to the new zone, then tells the apps
                    TimeZone.setDefault(TimeZone.getTimeZone(intent.getStringExtra(Intent.EXTRA_TIMEZONE)));
                }
                if (verb.equals("broadcast")) {
                    RuntimeEnvironment.getApplication().sendBroadcast(intent);
                } else {
                    phone.request(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
                }
                return;
            }
            default:
                System.out.println("console: actions are show, tap ID|TEXT, longtap ID|TEXT, type ID TEXT,"
                        + " pick ID POSITION, menu TITLE, back, wait MS, quit, broadcast ACTION [NAME=VALUE ...],"
                        + " request ACTION [NAME=VALUE ...], swipe ID left|right, outside, touch ID|TEXT [X Y],"
                        + " pinch ID|TEXT FACTOR, drag ID|TEXT onto ID|TEXT, stroke ID|TEXT X,Y [X,Y ...],"
                        + " gps LATITUDE LONGITUDE [ACCURACY], gallery FILE|cancel, link URL, key ID TEXT");
        }
    }
}
