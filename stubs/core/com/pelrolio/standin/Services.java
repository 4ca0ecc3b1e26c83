package com.pelrolio.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrolio.agentry.core.CertificateValidationResult;
import com.pelrolio.agentry.core.ClientOSManagerInterop;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ExternalNotification;
import com.pelrolio.agentry.core.IPCResult;
import com.pelrolio.agentry.core.IPCRuleResult;
import com.pelrolio.agentry.core.PlatformInformation;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.CredentialManagerInterop;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceManagerInterop;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceRequestInterop;
import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;
import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.UploadListener;
import com.sap.smp.client.supportability.UploadResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the native core's use of the services that the Java side offers it: what the core
 * asks of the OS and UI managers (AndroidOSManager, AndroidUIManager) when it connects to the
 * server after a login, and what it makes of the phone's events that reach it (push messages,
 * requests of other apps, scanned codes). It acts on the module file's "services" section:
 *   "deviceId": the ID the server gives the device in its first session
 *   "certificate": a PEM file (beside the module file) with the chain the server presents;
 *   "host": the server's host name (default: the host of the server's URL)
 *   "auth": "NONE" | "HTTP_HEADER" | "SSL_CERTIFICATE", how the server asks the client to prove itself
 *   "notification": {"title", "text", "sound", "vibrate", "count", "interval"}: the alert a push raises
 *   "ipc": {"MODULE": {"rules": {"NAME": "value"}, "actions": {"NAME": {"openUrl": "URL"}},
 *           "transactions": {"NAME": ["required field", ...]}}}: what other apps may ask for
 * The end-to-end trace follows the user's trace level (Session.traceLevel, set on the about box).
 */
public final class Services {

    static final String DATABASE_KEY = "AgentryDatabaseKey";

    private static Consumer<String> scanField;
    private static String registrationId;
    private static String uploadedTrace;
    private static final List<String> serverLog = new ArrayList<>();

    private Services() {
    }

    private static JSONObject section() {
        JSONObject services = StandInCore.module().json.optJSONObject("services");
        return services != null ? services : new JSONObject();
    }

    /** What the stand-in server was sent in this process: requests, registrations, transactions. */
    public static List<String> serverLog() {
        return Collections.unmodifiableList(serverLog);
    }

    public static String registrationId() {
        return registrationId;
    }

    /** The last end-to-end trace document that reached the server. */
    public static String uploadedTrace() {
        return uploadedTrace;
    }

    /**
     * A new start (Robolectric keeps statics from test to test): nothing sent yet, and the
     * supportability library makes its trace manager afresh, for the new application.
     */
    static void reset() {
        scanField = null;
        registrationId = null;
        uploadedTrace = null;
        serverLog.clear();
        try {
            Field traceManager = Supportability.class.getDeclaredField("traceManager");
            traceManager.setAccessible(true);
            traceManager.set(Supportability.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void server(String entry) {
        serverLog.add(entry);
        StandInCore.log("server: " + entry);
    }

    /** Calls a manager's method as the core does (JNI ignores Java's access rules). */
    public static Object call(Object manager, String name, Object... args) {
        for (Class<?> c = manager.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(manager, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                                : new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** After a login (not in demo mode) the core connects to the server, once the login screen is done. */
    static void loggedIn(String user, String serverUrl) {
        if (!Session.demo) {
            new Handler(Looper.getMainLooper()).post(() -> connect(user, serverUrl));
        }
    }

    /**
     * The core's first session with the server: it tells the server about the device, keeps its
     * database key, checks the server's certificate, proves who the user is, traces its requests
     * and asks for push registration.
     */
    public static void connect(String user, String serverUrl) {
        ClientOSManagerInterop os = ClientOSManagerInterop.getInstance();
        PlatformInformation platform = (PlatformInformation) call(os, "getPlatformInformation");
        server("device " + platform.getPlatformName() + " " + platform.getScreenSize().getWidth() + "x"
                + platform.getScreenSize().getHeight() + " " + platform.getOtherInformation().getProperty("Model"));
        ClientOSManagerInterop.TimeZoneInfo zone = (ClientOSManagerInterop.TimeZoneInfo) call(os, "getTimeZone");
        server("time zone " + zone.getTimeZoneName() + (zone.isDayLightSaving() ? ", daylight saving" : ""));
        if (os.getDeviceID() == null && section().has("deviceId")) {
            os.setDeviceID(section().optString("deviceId"));
        }
        server("device ID " + os.getDeviceID());
        StandInCore.log("database key of " + databaseKey(os).length + " bytes; export to "
                + call(os, "getDatabaseExportDirectory") + "; external data in "
                + call(os, "getBasePathForExternalData", call(os, "getDefaultExternalDataBasePath")));
        StandInCore.log("client certificate " + os.getClientCertificatePath());
        if (!serverTrusted(os, serverUrl)) {
            return;
        }
        authenticate();
        trace(user, Session.traceLevel);
        os.getDeviceGcmRegId();
    }

    /** The database key from the key store; a new one when there is none. */
    static byte[] databaseKey(ClientOSManagerInterop os) {
        if ((Integer) call(os, "getKeystoreValueLength", DATABASE_KEY) == 0) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            call(os, "storeValueToKeystore", DATABASE_KEY, key);
        }
        String[] stored = (String[]) call(os, "retrieveValueFromKeystore", DATABASE_KEY);
        byte[] key = new byte[stored.length];
        for (int i = 0; i < key.length; i++) {
            key[i] = Byte.parseByte(stored[i]);
        }
        return key;
    }

    /** A reset of everything also forgets the key store. */
    public static void resetEverything() {
        call(ClientOSManagerInterop.getInstance(), "resetKeystore");
    }

    /** Checks the chain the server presents; false (no session) when the client does not trust it. */
    static boolean serverTrusted(ClientOSManagerInterop os, String serverUrl) {
        String file = section().optString("certificate");
        if (file.isEmpty()) {
            return true;
        }
        String host = section().optString("host", String.valueOf(URI.create(serverUrl).getHost()));
        byte[] chain;
        try {
            chain = Files.readAllBytes(Paths.get(System.getProperty("module", ModuleFile.DEFAULT_PATH))
                    .resolveSibling(file));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the server certificate " + file, e);
        }
        CertificateValidationResult result = os.validateServerCertificate(chain, host);
        StandInCore.log("server certificate of " + host + ": " + result);
        return result == CertificateValidationResult.ValidationSuccess;
    }

    /**
     * The server asks the client to prove itself ("auth"): the core builds the credential manager
     * (its view comes from the UI manager and loads its adapter by name) and asks it, unless the
     * adapter wants its own screen first (then the core waits for complete()).
     */
    static void authenticate() {
        AuthType auth = AuthType.valueOf(section().optString("auth", "NONE"));
        if (auth == AuthType.NONE) {
            return;
        }
        CredentialManagerInterop credentials = new CredentialManagerInterop();
        ShadowCredentialManagerInterop state = Shadow.extract(credentials);
        state.authType = auth;
        credentials.createCredentialManagerAdapter();
        boolean screen;
        if (auth == AuthType.SSL_CERTIFICATE) {
            screen = credentials.requiresScreenUIForClientCertificateAuthentication(state.lastResult);
            if (!screen) {
                credentials.setClientCertificate(credentials.getClientCertificate());
                credentials.setClientCertificatePassword(credentials.getClientCertificatePassword());
            }
        } else {
            state.challengeCount = 1;
            state.lastResponseHeaders = new HttpHeader[] {new HttpHeader("WWW-Authenticate", "Basic realm=\"stand-in\"")};
            screen = credentials.requiresScreenUIForHttpAuthentication(state.lastResult, state.challengeCount,
                    state.lastResponseHeaders);
            if (!screen) {
                credentials.setNextRequestHeaders(credentials.createNextRequestHeaders(state.challengeCount,
                        state.lastResponseHeaders));
                credentials.setContinueXmit(credentials.determineContinueXmit(state.challengeCount,
                        state.lastResponseHeaders));
            }
        }
        if (screen) {
            credentials.createUI();
        } else {
            credentialsGiven(state);
        }
    }

    /** The stand-in server checks what the client gave: the certificate, or the Authorization header. */
    static void credentialsGiven(ShadowCredentialManagerInterop state) {
        boolean accepted = false;
        if (state.authType == AuthType.SSL_CERTIFICATE && state.certificate == null) {
            StandInCore.log("no client certificate given");
        } else if (state.authType == AuthType.SSL_CERTIFICATE) {
            try {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(new ByteArrayInputStream(state.certificate), state.certificatePassword.toCharArray());
                X509Certificate certificate = (X509Certificate) store.getCertificate(store.aliases().nextElement());
                server("client certificate " + certificate.getSubjectX500Principal().getName());
                accepted = true;
            } catch (GeneralSecurityException | IOException | RuntimeException e) {
                StandInCore.log("client certificate not usable: " + e);
            }
        } else if (state.continueXmit) {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (Session.user + ":" + Session.password).getBytes(StandardCharsets.UTF_8));
            for (HttpHeader header : state.nextRequestHeaders == null ? new HttpHeader[0] : state.nextRequestHeaders) {
                if (header.getName().equalsIgnoreCase("Authorization") && header.getValue().equals(expected)) {
                    accepted = true;
                }
            }
            server("authorization " + (accepted ? "accepted" : "refused"));
        }
        state.lastResult = accepted ? LastClientAuthenticationResult.Prior_Attempt_Successful
                : state.authType == AuthType.SSL_CERTIFICATE ? LastClientAuthenticationResult.Prior_Attempt_Failed_SSL
                        : LastClientAuthenticationResult.Prior_Attempt_Failed_Http_Auth;
    }

    /**
     * Traces the session's requests at the given level, hands the trace document to the server and
     * uploads it with the supportability library's uploader.
     */
    public static void trace(String user, AgentryE2ETraceLevel level) {
        if (level == AgentryE2ETraceLevel.Off) {
            return;
        }
        AgentryE2ETraceManagerInterop tracing = new AgentryE2ETraceManagerInterop();
        tracing.setTraceLevel(level);
        tracing.startTrace(user);
        for (String line : new String[] {"POST /login HTTP/1.1", "POST /sync HTTP/1.1"}) {
            AgentryE2ETraceRequestInterop request = new AgentryE2ETraceRequestInterop();
            tracing.newTraceRequest(request);
            String sent = line + "\r\nSAP-PASSPORT: " + request.getPassportHeader() + "\r\n\r\n";
            request.markFirstByteSent();
            request.setRequestLine(line);
            request.setRequestHeaders(sent.substring(line.length() + 2));
            request.setBytesSent(sent.length());
            request.markLastByteSent();
            server(line);
            request.markFirstByteReceived();
            request.setReturnCode("200");
            request.setResponseHeaders("Content-Length: 0\r\n");
            request.setBytesReceived(0);
            request.markLastByteReceived();
            tracing.addTraceRequest(request);
        }
        tracing.stopTrace();
        String document = tracing.getTraceResults();
        StandInCore.log("trace document of " + document.length() + " characters");
        upload();
    }

    /** The persisted trace document goes to the stand-in server, which answers 201 Created. */
    static void upload() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            Supportability.getInstance().getE2ETraceManager(context).uploadBTX((headers, payload, listener) -> {
                try (InputStream in = payload.providePayload()) {
                    uploadedTrace = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    server("trace upload " + headers.get("Content-Type") + ", " + uploadedTrace.length() + " characters");
                    listener.onFinished(false, result(201, "Created"));
                } catch (IOException | RuntimeException e) {
                    listener.onFinished(true, result(null, e.toString()));
                }
            }, new UploadListener() {
                @Override
                public void onUploadSuccess() {
                    StandInCore.log("trace uploaded");
                }

                @Override
                public void onUploadFailure(UploadResult result) {
                    StandInCore.log("trace upload failed: " + result.getHint());
                }
            });
        } catch (E2ETraceException e) {
            StandInCore.log("trace upload failed: " + e);
        }
    }

    private static UploadResult result(Integer status, String hint) {
        return new UploadResult() {
            @Override
            public Integer getResponseStatusCode() {
                return status;
            }

            @Override
            public String getHint() {
                return hint;
            }
        };
    }

    /** The push service gave the device its registration ID: the core sends it to the server. */
    static void registered(String id) {
        registrationId = id;
        server("push registration " + id);
    }

    /**
     * A push message: the server has an update. The core raises the module's alert (sound,
     * vibration, and a status-bar text while the client is hidden) and shows it; once the user
     * has seen it, the alert stops.
     */
    static void remoteNotification() {
        StandInCore.log("remote notification");
        JSONObject alert = section().optJSONObject("notification");
        if (alert == null) {
            return;
        }
        ClientUIManagerInterop ui = ClientUIManagerInterop.getInstance();
        String title = alert.optString("title", null);
        String text = alert.optString("text", null);
        ui.doNotificationExternals(new ExternalNotification(alert.optBoolean("sound"), alert.optBoolean("vibrate"),
                alert.optInt("count", 1), alert.optInt("interval"), text, title));
        if (title != null && text != null && ShadowClientUIManagerInterop.message(title, text, "OK", "") == ScreenResult.UI_OK) {
            ui.stopNotificationExternals();
            StandInCore.log("alert stopped");
        }
    }

    /** The field that takes scanned codes: the one whose scan button was pressed last. */
    public static void scanInto(Consumer<String> field) {
        scanField = field;
    }

    /** A scanned code reached the core (from a scan button's scan, or a scanner device). */
    static void scanned(String source, String data) {
        StandInCore.log("scanned \"" + data + "\"" + (source == null || source.isEmpty() ? "" : " from " + source));
        if (scanField != null) {
            scanField.accept(data);
        }
    }

    private static JSONObject ipc(String module, String part) {
        JSONObject modules = section().optJSONObject("ipc");
        JSONObject found = modules == null ? null : modules.optJSONObject(module);
        return found == null ? null : found.has(part) ? found.optJSONObject(part) : new JSONObject();
    }

    /** Another app asks for a rule's value. */
    static IPCRuleResult evaluateRule(String module, String rule) {
        JSONObject rules = ipc(module, "rules");
        IPCResult refusal = refusal(rules, rule, IPCResult.RESULT_INVALID_RULE);
        StandInCore.log("IPC rule " + module + "/" + rule + ": " + (refusal != null ? refusal : rules.optString(rule)));
        return refusal != null ? new IPCRuleResult(refusal, null) : new IPCRuleResult(IPCResult.RESULT_OK, rules.optString(rule));
    }

    /** Another app runs an action; an action's step may open a URL. */
    static IPCResult runAction(String module, String action) {
        JSONObject actions = ipc(module, "actions");
        IPCResult refusal = refusal(actions, action, IPCResult.RESULT_INVALID_ACTION);
        StandInCore.log("IPC action " + module + "/" + action + ": " + (refusal != null ? refusal : "run"));
        if (refusal != null) {
            return refusal;
        }
        JSONObject steps = actions.optJSONObject(action);
        if (steps != null && steps.has("openUrl")) {
            ClientOSManagerInterop.getInstance().openURL(steps.optString("openUrl"));
        }
        return IPCResult.RESULT_OK;
    }

    /** Another app executes a transaction with field values; every required field needs a value. */
    static IPCResult executeTransaction(String module, String transaction, String[] names, String[] values) {
        JSONObject transactions = ipc(module, "transactions");
        IPCResult refusal = refusal(transactions, transaction, IPCResult.RESULT_INVALID_TRANSACTION);
        JSONArray required = refusal == null ? transactions.optJSONArray(transaction) : null;
        List<String> given = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                given.add(names[i]);
            }
        }
        for (int i = 0; required != null && i < required.length(); i++) {
            if (!given.contains(required.optString(i))) {
                refusal = IPCResult.RESULT_FAILED_VALIDATION;
            }
        }
        StandInCore.log("IPC transaction " + module + "/" + transaction + ": " + (refusal != null ? refusal : "done"));
        if (refusal == null) {
            StringBuilder fields = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                fields.append(' ').append(names[i]).append('=').append(values[i]);
            }
            server("transaction " + module + "/" + transaction + fields);
        }
        return refusal != null ? refusal : IPCResult.RESULT_OK;
    }

    /** Why the core refuses a request: nobody signed in, an unknown module, or an unknown name. */
    private static IPCResult refusal(JSONObject names, String name, IPCResult unknown) {
        if (Session.user.isEmpty() || (Session.password.isEmpty() && !Session.demo)) {
            return IPCResult.RESULT_NOT_LOGGED_IN;
        }
        if (names == null) {
            return IPCResult.RESULT_INVALID_MODULE;
        }
        return names.has(name) ? null : unknown;
    }
}
