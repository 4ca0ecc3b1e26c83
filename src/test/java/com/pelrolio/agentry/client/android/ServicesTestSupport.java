package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;
import com.pelrolio.agentry.client.android.ui.helpers.Values;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the client with the stand-in core on a small module file and signs in; test data in
 * src/test/resources/services (certificates: make-certs.sh).
 */
final class ServicesTestSupport {

    static final String USER = "worker";
    static final String PASSWORD = "secret";

    private ServicesTestSupport() {
    }

    /** A test data file's path. */
    static File data(String name) {
        try {
            return new File(ServicesTestSupport.class.getResource("/services/" + name).toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the client from its launcher on a module file with a server and these sections (JSON
     * members, may be empty), to the login screen (built, resumed). The phone has a speaker that
     * plays any sound for 300 ms.
     */
    static ActivityController<Activity> start(TemporaryFolder folder, String sections) throws IOException {
        File module = folder.newFile();
        Files.write(module.toPath(), ("{\"server\": \"https://server.example.com/app\"" + (sections.isEmpty() ? "" : ", ")
                + sections + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("module", module.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        Robolectric.buildActivity(StartupActivity.class).setup();
        return next();
    }

    /** Builds the activity the client started last. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the client on a module of one tabbed screen set with these widgets (JSON array text),
     * signs in and returns the screen set's activity.
     */
    static Activity openScreenSet(TemporaryFolder folder, String widgets) throws IOException {
        logIn(start(folder, "\"modules\": [{\"name\": \"M\", \"screenSets\": [{\"name\": \"S\", \"kind\": \"tabbed\","
                + " \"caption\": \"S\", \"screens\": [{\"name\": \"main\", \"caption\": \"Main\", \"widgets\": "
                + widgets + "}]}]}]").get());
        Activity menu = next().get();
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            // The module menu opens a lone module by itself only once in a JVM.
            ListView list = menu.findViewById(R.id.list);
            list.performItemClick(list.getChildAt(1), 1, 0);
        }
        return next().get();
    }

    /** Signs in on the login screen; the core then connects to the server. */
    static void logIn(Activity login) {
        ((TextView) login.findViewById(R.id.UserIdEditText)).setText(USER);
        ((TextView) login.findViewById(R.id.PasswordEditText)).setText(PASSWORD);
        login.findViewById(R.id.OK_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once a dialog shows (within a few turns of the main loop), taps its button with this text and
     * keeps the dialog's texts; for dialogs that wait in a nested loop. Post before the dialog comes.
     */
    static List<String> answer(String button) {
        List<String> texts = new ArrayList<>();
        answer(button, texts, 200);
        return texts;
    }

    private static void answer(String button, List<String> texts, int tries) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
            int at = texts.indexOf(button);
            if (at >= 0) {
                texts.remove(at);
                find(dialog.getWindow().getDecorView(), button).performClick();
            } else if (tries > 0) {
                texts.clear();
                answer(button, texts, tries - 1);
            }
        });
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The client with other assets, as a deployment bundles them: those in
     * src/test/resources/services/assets in place of (or beside) the client's own.
     */
    public static class TestAssetsClient extends AgentryAndroidClient {

        @Override
        protected void attachBaseContext(Context base) {
            final AssetManager assets = assets(base.getAssets());
            super.attachBaseContext(new ContextWrapper(base) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            });
        }

        /** The settings (Values) are read afresh from these assets, and forgotten after the test. */
        @Override
        public void onCreate() {
            forgetValues();
            super.onCreate();
        }

        @Override
        public void onTerminate() {
            forgetValues();
            super.onTerminate();
        }

        private static void forgetValues() {
            try {
                Field values = Values.class.getDeclaredField("_instance");
                values.setAccessible(true);
                values.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static AssetManager assets(AssetManager bundled) {
            try {
                Map<String, byte[]> files = new TreeMap<>();
                for (String name : bundled.list("")) {
                    try (InputStream in = bundled.open(name)) {
                        files.put(name, in.readAllBytes());
                    } catch (IOException folder) {
                        // a folder of the platform's assets
                    }
                }
                for (File file : data("assets").listFiles()) {
                    files.put(file.getName(), Files.readAllBytes(file.toPath()));
                }
                File zip = File.createTempFile("assets", ".zip");
                zip.deleteOnExit();
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                    for (Map.Entry<String, byte[]> file : files.entrySet()) {
                        out.putNextEntry(new ZipEntry("assets/" + file.getKey()));
                        out.write(file.getValue());
                    }
                }
                AssetManager assets = AssetManager.class.getConstructor().newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
                return assets;
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
