package com.pelrolio.standin;

import android.database.sqlite.SQLiteDatabase;

import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.mvc.LoginInterop;
import com.pelrolio.agentry.core.mvc.ModelControllerInterop;
import com.pelrolio.agentry.core.mvc.ServerSelectionInterop;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Stand-in for the native core (libAgentryCore): what it keeps between calls and how it moves from
 * screen to screen. It runs on the main thread, as the UI's calls reach it. The state of each
 * screen lives on that screen's shadow.
 */
public final class StandInCore {

    private static ModuleFile module;
    private static ModelControllerInterop<?> current;
    private static String serverUrl;
    /** The client's database paths: its own, the demo's, and their two recovery copies. */
    private static String[] databasePaths;

    private StandInCore() {
    }

    /**
     * Reads the module file, keeps the client's database paths and builds the three managers from
     * the classes the client hands over, in place of those of an earlier start in this JVM
     * (Robolectric runs many in one class loader); each manager's Client*ManagerInterop base keeps
     * the singleton.
     */
    static void initialize(String[] clientDatabasePaths, Class<?>... managerClasses) {
        module = ModuleFile.read();
        databasePaths = clientDatabasePaths;
        serverUrl = module.server;
        current = null;
        Session.reset();
        Services.reset();
        for (Class<?> managerClass : managerClasses) {
            try {
                Field instance = managerClass.getSuperclass().getDeclaredField("_instance");
                instance.setAccessible(true);
                instance.set(null, null);
                Constructor<?> constructor = managerClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + managerClass.getName(), e);
            }
        }
    }

    /** The first screen: server selection when no server is known, else login. */
    static void start() {
        database();
        open(serverUrl.isEmpty() ? new ServerSelectionInterop() : new LoginInterop());
    }

    /** Opens the next screen as the core does: the old one's UI goes, then the new one's comes. */
    public static void open(ModelControllerInterop<?> next) {
        if (current != null) {
            current.destroyUI();
        }
        current = next;
        next.createUI();
    }

    static void serverChosen(String url) {
        serverUrl = url;
        log("server " + url);
        open(new LoginInterop());
    }

    static void cancelled() {
        log("cancelled, exiting");
        ClientAppManagerInterop.getInstance().exitCore(true);
    }

    static void loggedIn(String user) {
        log("logged in as " + user + " at " + serverUrl);
        Services.loggedIn(user, serverUrl);
        // Session.loggedIn (from the login shadow) opens the next screen.
    }

    static void exit() {
        if (current != null) {
            current.destroyUI();
            current = null;
        }
        log("exited");
    }

    /** The client's database for the mode the core runs in (demo or not), created empty where there is none. */
    static File database() {
        File database = new File(databasePaths[Session.demo ? 1 : 0]);
        SQLiteDatabase.openOrCreateDatabase(database, null).close();
        return database;
    }

    static ModuleFile module() {
        return module;
    }

    /** Tells what reached the core, on standard output. */
    public static void log(String message) {
        System.out.println("core: " + message);
    }
}
