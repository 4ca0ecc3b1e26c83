package com.sap.mobile.platform.client.openui.security;

import android.content.Context;

import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;

/**
 * Implement this abstract class to launch credential management activities upon
 * client certificate or HTTP authentication challenges.
 */
public abstract class CredentialManagerAdapter
{
    /**
     * Fetched once in the constructor and never reassigned, so getModel always returns that same
     * reference.
     */
    private CredentialManagerModel _model;
    
    public CredentialManagerAdapter()
    {
        // The client singleton must already hold its credential manager when a subclass is
        // constructed. Otherwise this keeps whatever it returned at that moment.
        _model = AgentryAndroidClient.getInstance().
            getAgentryCredentialManager();
    }
    
    /**
     * Called by core to initialize the credential manager.
     * @param aContext the Context that initiated this action.
     */
    public abstract void initialize(Context aContext);

    /**
     * Specifies whether a certificate authentication activity should be
     * launched.
     * @param papError the last result returned for a client certificate
     * authentication request.
     * @return true if and only if an activity should be launched.
     * @deprecated Implement the
     * {@link CredentialManagerAdapter#requiresActivityForClientCertificateAuthentication(LastClientAuthenticationResult)
     * requiresActivityForClientCertificateAuthentication} method instead.
     */
    @Deprecated
    public boolean requiresActivity(LastClientAuthenticationResult papError)
    {
        // By default no activity is launched. Overriding only this deprecated method still works,
        // because requiresActivityForClientCertificateAuthentication delegates here unless it is
        // itself overridden.
        return false;
    }

    /**
     * Specifies whether a certificate authentication activity should be
     * launched.
     * @param papError the last result returned for a client certificate
     * authentication request.
     * @return true if and only if an activity should be launched.
     */
    public boolean requiresActivityForClientCertificateAuthentication(
        LastClientAuthenticationResult papError)
    {
        // Use the legacy method for backwards compatibility.
        return this.requiresActivity(papError);
    }

    /**
     * Specifies whether a Http authentication credentials activity should be
     * launched.
     * @param papError the last result returned for a Http authentication request.
     * @param challengeCount The number of times that client authentication has
     *        been challenged since the client first transmitted its request
     * @param phtResponseHeaders HTTP Header Fields from the last authentication
     * challenge received from the server
     * @return true if and only if an activity should be launched.
     */
    public boolean requiresActivityForHttpAuthentication(
        LastClientAuthenticationResult papError, int challengeCount,
        HttpHeader[] phtResponseHeaders)
    {
        // By default no activity is launched for HTTP challenges, whatever the challengeCount or
        // headers.
        return false;
    }

    /**
     * Gets the client certificate. This method will be invoked by the core.
     * The implementation has to supply this method since it is up to them from where
     * they retrieve the certificate.
     * @return the certificate as a byte array
     */
    public byte[] getClientCertificate()
    {
        // There is no default certificate. Subclasses that use certificate authentication must
        // override this, or the call throws.
        throw new UnsupportedOperationException(
            "Please implement this method in AgentryCredentialManager if you" +
            " want to use certificate for authentication.");
    }

    /**
     * Returns the password for the certificate. This method will be invoked by
     * the core.
     * @return the certificate password
     */
    public String getClientCertificatePassword()
    {
        // Must be overridden together with getClientCertificate, or the call throws.
        throw new UnsupportedOperationException(
            "Please implement this method in AgentryCredentialManager if you" +
            " want to use certificate for authentication.");
    }

    /**
     * Processes the server's response to create the request headers for the
     * next request.
     * @param challengeCount The number of times that client authentication has
     *        been challenged since the client first transmitted its request
     * @param receiveHeaders the HTTP headers received from the server
     * @return the headers to be transmitted for the next request
     */
    public HttpHeader[] createNextRequestHeaders(
            int challengeCount, HttpHeader[] receiveHeaders)
    {
        // Throws unless overridden. An override is needed only when the subclass builds the
        // request headers itself.
        throw new UnsupportedOperationException(
                "Please implement this method in AgentryCredentialManager if you" +
                " want to use control request headers yourself.");
    }

    /**
     * Checks whether the HTTP transmission process should continue, such as to
     * proceed with the next request sequence.
     * @param challengeCount The number of times that client authentication has
     *        been challenged since the client first transmitted its request
     * @param phtResponseHeaders HTTP Header Fields from the last authentication
     * challenge received from the server
     * @return true if transmission should continue, such as to proceed with the
     *         next request sequence, or false if it should terminate
     */
    public boolean determineContinueXmit(
            int challengeCount, HttpHeader[] phtResponseHeaders)
        {
            // By default transmission always continues. Any limit on repeated challenges must come
            // from an override that checks challengeCount.
            return true;
        }

    /**
     * Gets the model used to retrieve or return the information
     * gathered in the CredentialManagerActivity.
     * @return CredentialManagerModel
     */
    public CredentialManagerModel getModel()
    {
        // This is the same model the CredentialManagerActivity registers with, so results gathered
        // there are read here.
        return _model;
    }
}
