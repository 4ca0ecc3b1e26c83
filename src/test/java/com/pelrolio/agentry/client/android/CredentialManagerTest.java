package com.pelrolio.agentry.client.android;

import com.pelrolio.standin.Services;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

/**
 * The credential manager: the view the core has the UI manager create
 * (AgentryAndroidCredentialManager), its adapter loaded by name (the example adapter in examples/),
 * the request headers and the client certificate it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearModule() {
        System.clearProperty("module");
    }

    @Test
    public void theAdapterAnswersAnHttpChallengeWithTheUsersCredentials() throws IOException {
        ServicesTestSupport.logIn(ServicesTestSupport.start(folder, "\"services\": {\"auth\": \"HTTP_HEADER\"}").get());
        assertTrue(AgentryAndroidClient.getInstance().getAgentryCredentialManager() instanceof AgentryAndroidCredentialManager);
        assertTrue(Services.serverLog().toString(), Services.serverLog().contains("authorization accepted"));
    }

    @Test
    @Config(application = ServicesTestSupport.TestAssetsClient.class)
    public void theAdapterGivesTheBundledClientCertificate() throws IOException {
        ServicesTestSupport.logIn(ServicesTestSupport.start(folder, "\"services\": {\"auth\": \"SSL_CERTIFICATE\"}").get());
        assertTrue(Services.serverLog().toString(), Services.serverLog().contains("client certificate O=Example,CN=worker"));
    }
}
