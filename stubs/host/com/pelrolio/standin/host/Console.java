package com.pelrolio.standin.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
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
 * show, tap ID|TEXT, longtap ID|TEXT, type ID TEXT, pick ID POSITION, menu TITLE, back, wait MS, quit,
 * swipe ID left|right, outside (a tap beside the front window), touch ID|TEXT [X Y] (a finger's press and
 * release at X, Y in the view, default its middle, as the screen delivers it to touch listeners);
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
                boolean at = words.length == 3 && words[1].matches("\\d+") && words[2].matches("\\d+");
                View view = phone.find(at ? words[0] : rest);
                if (view == null) {
                    System.out.println("console: no view " + rest);
                } else {
                    phone.touch(view, at ? Float.parseFloat(words[1]) : view.getWidth() / 2f,
                            at ? Float.parseFloat(words[2]) : view.getHeight() / 2f);
                }
                return;
            }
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
                        + " request ACTION [NAME=VALUE ...], swipe ID left|right, outside, touch ID|TEXT [X Y]");
        }
    }
}
