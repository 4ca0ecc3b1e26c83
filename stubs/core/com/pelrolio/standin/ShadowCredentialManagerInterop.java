/*
 * Keeps the credential state in package-visible fields that Services sets and reads. The getters
 * return those fields as they are, the user name and password come from Session, and
 * nextRequestHeaders stays null until it is set.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.CredentialManagerInterop;
import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's side of the credential manager (CredentialManagerInterop's natives): the
 * challenge the server made (Services.authenticate sets it), the user's credentials, and what the
 * client gives back; complete() (after the adapter's own screen) hands that to the server.
 */
@Implements(CredentialManagerInterop.class)
public class ShadowCredentialManagerInterop {

    AuthType authType = AuthType.NONE;
    LastClientAuthenticationResult lastResult = LastClientAuthenticationResult.No_Prior_Attempt;
    int challengeCount;
    HttpHeader[] lastResponseHeaders = new HttpHeader[0];
    HttpHeader[] nextRequestHeaders;
    boolean continueXmit;
    byte[] certificate;
    String certificatePassword;

    @Implementation
    protected void setClientCertificate(long nativeObjectReference, byte[] clientCert) {
        certificate = clientCert;
    }

    @Implementation
    protected void setClientCertificatePassword(long nativeObjectReference, String certPassword) {
        certificatePassword = certPassword;
    }

    @Implementation
    protected void complete(long nativeObjectReference) {
        StandInCore.log("credentials complete");
        Services.credentialsGiven(this);
    }

    @Implementation
    protected LastClientAuthenticationResult getLastClientAuthenticationResult(long nativeObjectReference) {
        return lastResult;
    }

    @Implementation
    protected void setNextRequestHeaders(long nativeObjectReference, HttpHeader[] headers) {
        nextRequestHeaders = headers;
    }

    @Implementation
    protected HttpHeader[] getNextRequestHeaders(long nativeObjectReference) {
        return nextRequestHeaders;
    }

    @Implementation
    protected String getAgentryUserName(long nativeObjectReference) {
        return Session.user;
    }

    @Implementation
    protected String getAgentryUserPassword(long nativeObjectReference) {
        return Session.password;
    }

    @Implementation
    protected void setContinueXmit(long nativeObjectReference, boolean continueXmit) {
        this.continueXmit = continueXmit;
    }

    @Implementation
    protected HttpHeader[] getLastResponseHeaders(long nativeObjectReference) {
        return lastResponseHeaders;
    }

    @Implementation
    protected int getCurrentChallengeCount(long nativeObjectReference) {
        return challengeCount;
    }

    @Implementation
    protected AuthType getCurrentAuthType(long nativeObjectReference) {
        return authType;
    }
}
