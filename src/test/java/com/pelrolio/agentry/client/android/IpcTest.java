/*
 * Exercises IntentReceiver the way another app would use it. Each test builds an intent that names
 * a module and a rule, action or transaction, then starts the receiver for a result through
 * request and checks the result code it finishes with. The first test starts the client on a
 * module whose ipc section defines one rule, one action and one transaction, and it signs in. It
 * has to, because the second test shows that a request sent before the start gets
 * RESULT_NOT_LOGGED_IN. The module path is a JVM-wide system property, so clearModule removes it
 * after each test.
 */
package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrolio.agentry.client.android.ipc.IPCIntents;
import com.pelrolio.agentry.client.android.ipc.IntentReceiver;
import com.pelrolio.standin.Services;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests of other apps (ipc.IntentReceiver): rules, actions, transactions; result codes. */
@RunWith(RobolectricTestRunner.class)
public class IpcTest {

    /**
     * A fresh folder for each test holds the module file that ServicesTestSupport.start writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearModule() {
        // start sets the "module" property for the whole JVM, and clearing it keeps the next test
        // from reading this test's module file.
        System.clearProperty("module");
    }

    /** Another app starts the receiver for a result. */
    private static ShadowActivity request(String action, String module, String nameExtra, String name, Bundle fields) {
        // The name goes under whichever extra the action reads. A null module or name is still put
        // as a null extra, and the refusal test depends on that.
        Intent intent = new Intent(action).putExtra(IPCIntents.EXTRA_MODULE_NAME, module).putExtra(nameExtra, name);
        if (fields != null) {
            intent.putExtra(IPCIntents.EXTRA_TRANSACTION_PROPERTIES, fields);
        }
        // setup runs create, start and resume, and the assertion requires the receiver to be
        // finishing by the end of those steps.
        Activity receiver = Robolectric.buildActivity(IntentReceiver.class, intent).setup().get();
        assertTrue(receiver.isFinishing());
        return shadowOf(receiver);
    }

    @Test
    public void otherAppsEvaluateRulesRunActionsAndExecuteTransactions() throws IOException {
        ServicesTestSupport.logIn(ServicesTestSupport.start(folder, "\"services\": {\"ipc\": {\"Work\": {"
                + "\"rules\": {\"OpenOrders\": \"3\"}, \"actions\": {\"Sync\": {}},"
                + " \"transactions\": {\"AddNote\": [\"Text\"]}}}}").get());

        // The module defines the rule OpenOrders as "3", and evaluating it returns that text in
        // EXTRA_RULE_RESULT.
        ShadowActivity rule = request(IPCIntents.ACTION_EVALUATE_RULE, "Work", IPCIntents.EXTRA_RULE_NAME, "OpenOrders", null);
        assertEquals(IPCIntents.RESULT_OK, rule.getResultCode());
        assertEquals("3", rule.getResultIntent().getStringExtra(IPCIntents.EXTRA_RULE_RESULT));
        assertEquals(IPCIntents.RESULT_OK,
                request(IPCIntents.ACTION_RUN_ACTION, "Work", IPCIntents.EXTRA_ACTION_NAME, "Sync", null).getResultCode());
        // Transaction fields travel as a Bundle keyed by the field names that the module lists for
        // AddNote, which here is only Text.
        Bundle fields = new Bundle();
        fields.putString("Text", "call back");
        assertEquals(IPCIntents.RESULT_OK, request(IPCIntents.ACTION_EXECUTE_TRANSACTION, "Work",
                IPCIntents.EXTRA_TRANSACTION_NAME, "AddNote", fields).getResultCode());
        // The server log line shows the module, the transaction name and the field value, which
        // proves the transaction reached the server.
        assertTrue(Services.serverLog().contains("transaction Work/AddNote Text=call back"));
        // A rule name the module does not define gives RESULT_INVALID_RULE.
        assertEquals(IPCIntents.RESULT_INVALID_RULE,
                request(IPCIntents.ACTION_EVALUATE_RULE, "Work", IPCIntents.EXTRA_RULE_NAME, "Closed", null).getResultCode());
    }

    @Test
    public void requestsBeforeTheStartOrWithoutANameAreRefused() throws IOException {
        // This test has not started the client yet, so even a well-formed request is refused as
        // not logged in.
        assertEquals(IPCIntents.RESULT_NOT_LOGGED_IN,
                request(IPCIntents.ACTION_RUN_ACTION, "Work", IPCIntents.EXTRA_ACTION_NAME, "Sync", null).getResultCode());
        // Once the client is started, even without signing in, a request with a missing name gets
        // a result that says what is missing: a null module gives INVALID_MODULE, and a null name
        // gives the invalid code for that kind of request.
        ServicesTestSupport.start(folder, "");
        assertEquals(IPCIntents.RESULT_INVALID_MODULE,
                request(IPCIntents.ACTION_RUN_ACTION, null, IPCIntents.EXTRA_ACTION_NAME, "Sync", null).getResultCode());
        assertEquals(IPCIntents.RESULT_INVALID_RULE,
                request(IPCIntents.ACTION_EVALUATE_RULE, "Work", IPCIntents.EXTRA_RULE_NAME, null, null).getResultCode());
        assertEquals(IPCIntents.RESULT_INVALID_ACTION,
                request(IPCIntents.ACTION_RUN_ACTION, "Work", IPCIntents.EXTRA_ACTION_NAME, null, null).getResultCode());
        assertEquals(IPCIntents.RESULT_INVALID_TRANSACTION, request(IPCIntents.ACTION_EXECUTE_TRANSACTION, "Work",
                IPCIntents.EXTRA_TRANSACTION_NAME, null, null).getResultCode());
    }
}
