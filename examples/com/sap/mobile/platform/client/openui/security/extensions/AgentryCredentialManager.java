/*
 * Example of a credential manager adapter, the class a deployment adds to the client under this
 * name (the client's credential manager loads it by name when the core asks for one); it is not
 * part of the app. It answers an HTTP authentication challenge with a Basic Authorization header
 * made of the user's own user ID and password, stops after three challenges, and gives the client
 * certificate bundled with the client (AgentryClient.p12 or .pfx in the assets), which this
 * deployment protects with the user's password. It needs no screen of its own.
 */
package com.sap.mobile.platform.client.openui.security.extensions;

import android.content.Context;
import android.util.Base64;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.sap.mobile.platform.client.openui.security.CredentialManagerAdapter;
import com.sap.mobile.platform.core.openui.HttpHeader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AgentryCredentialManager extends CredentialManagerAdapter {

    private static final int MAX_CHALLENGES = 3;

    @Override
    public void initialize(Context aContext) {
    }

    @Override
    public HttpHeader[] createNextRequestHeaders(int challengeCount, HttpHeader[] receiveHeaders) {
        String credentials = getModel().getAgentryUserName() + ":" + getModel().getAgentryUserPassword();
        return new HttpHeader[] {new HttpHeader("Authorization",
                "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))};
    }

    @Override
    public boolean determineContinueXmit(int challengeCount, HttpHeader[] phtResponseHeaders) {
        return challengeCount <= MAX_CHALLENGES;
    }

    @Override
    public byte[] getClientCertificate() {
        String path = AgentryAndroidClient.getInstance().getClientCertificatePath();
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getClientCertificatePassword() {
        return getModel().getAgentryUserPassword();
    }
}
