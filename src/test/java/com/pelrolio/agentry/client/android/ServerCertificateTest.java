/*
 * Passes PEM files from the test data, together with a host name, to the core's server certificate
 * check through ClientOSManagerInterop, and compares the CertificateValidationResult it returns.
 * Whether a chain counts as trusted depends on the javax.net.ssl trust store properties set before
 * start and on anchors the client bundles. clear therefore removes those properties along with the
 * module path after every test. The last test checks that a client certificate from the test
 * assets is copied to the file whose path the core gets.
 */
package com.pelrolio.agentry.client.android;

import com.pelrolio.agentry.core.CertificateValidationResult;
import com.pelrolio.agentry.core.ClientOSManagerInterop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The server certificate check the core asks for (AndroidOSManager.validateServerCertificate) and
 * the client certificate path. Test certificates: src/test/resources/services (make-certs.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCertificateTest {

    /**
     * The host name that the test certificates pass the check for; other.example.com is used for a
     * mismatch.
     */
    private static final String HOST = "server.example.com";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("module");
        // The trust store properties are JVM-wide, and if left set they would make the chain
        // trusted in later tests.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /**
     * The check receives the raw bytes of the whole file, so a file that is not a certificate is
     * still a legal input.
     */
    private static CertificateValidationResult check(String chain, String host) throws IOException {
        return ClientOSManagerInterop.getInstance().validateServerCertificate(
                Files.readAllBytes(ServicesTestSupport.data(chain).toPath()), host);
    }

    @Test
    public void aChainToACaThePhoneTrustsIsValid() throws IOException {
        // Setting this trust store before start is what lets the check accept trusted-chain.pem.
        System.setProperty("javax.net.ssl.trustStore", ServicesTestSupport.data("phone-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        ServicesTestSupport.start(folder, "");
        assertEquals(CertificateValidationResult.ValidationSuccess, check("trusted-chain.pem", HOST));
    }

    @Test
    public void hostNameBundledAnchorExpiryAndGarbage() throws IOException {
        ServicesTestSupport.start(folder, "");
        // No trust store is set here, yet a wrong host gives HostnameInvalid rather than the
        // SignatureVerificationFailure that the same chain gives below with the right host, so the
        // host name is checked first.
        assertEquals(CertificateValidationResult.HostnameInvalid, check("trusted-chain.pem", "other.example.com"));
        // The host name matches regardless of case, and this server passes without any trust store
        // because it chains to an anchor the client bundles.
        assertEquals(CertificateValidationResult.ValidationSuccess, check("branded-server.pem", "SERVER.example.com"));
        assertEquals(CertificateValidationResult.CertExpired, check("expired-server.pem", HOST));
        assertEquals(CertificateValidationResult.SignatureVerificationFailure, check("trusted-chain.pem", HOST));
        // The shell script is not a certificate at all, and it yields the generic
        // ValidationFailure.
        assertEquals(CertificateValidationResult.ValidationFailure, check("make-certs.sh", HOST));
    }

    @Test
    @Config(application = ServicesTestSupport.TestAssetsClient.class)
    public void aBundledClientCertificateIsCopiedForTheCore() throws IOException {
        // TestAssetsClient serves assets/AgentryClient.p12 from the test data among the client's
        // assets.
        ServicesTestSupport.start(folder, "");
        File copy = new File(ClientOSManagerInterop.getInstance().getClientCertificatePath());
        assertEquals("AgentryClient.p12", copy.getName());
        // The copy must match the bundled asset byte for byte.
        assertArrayEquals(Files.readAllBytes(ServicesTestSupport.data("assets/AgentryClient.p12").toPath()),
                Files.readAllBytes(copy.toPath()));
    }
}
