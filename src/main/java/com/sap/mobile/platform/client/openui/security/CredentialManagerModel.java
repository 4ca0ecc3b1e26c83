package com.sap.mobile.platform.client.openui.security;

import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;

/**
 * This model is used to handle client certificate and HTTP authentication challenges.
 * It provides access to the challenge information as well as the
 * settings for the next request.
 */
public interface CredentialManagerModel
{
    /**
     * Register the activity associated with the CredentialManager.
     * @param credManagerActivity the activity of the CredentialManager
     */
    void registerActivity(CredentialManagerActivity credManagerActivity);
    
    /**
     * Gets the last status of a client authentication attempt.
     * @return the LastClientAuthenticationResult from
     *         the last client authentication attempt.
     */
    LastClientAuthenticationResult getLastClientAuthenticationResult();
 
    /**
     * Gets the current count of the times the server has responded with a
     * request for client authentication
     * @return the current count of server authentication challenges
     */
    int getCurrentChallengeCount();
    
    /**
     * getAgentryUserName gets the client's Agentry user name.
     * @return the Agentry user name String
     */
    java.lang.String getAgentryUserName();

    /**
     * getAgentryUserPassword gets the client's Agentry password.
     * @return the password for the Agentry user
     */
    java.lang.String getAgentryUserPassword();

    /**
     * Gets the HTTP Headers received from the server's last authentication
     * challenge or response.
     * @return an array of HttpHeader objects from the last server response
     */
    HttpHeader[] getLastResponseHeaders();
    
    /**
     * getNextRequestHeaders returns the request headers to be
     * transmitted with the next request.
     * @return an array of HttpHeader entries with each object containing an
     *        individual HTTP header
     */
    HttpHeader[] getNextRequestHeaders();
    
    /**
     * setNextRequestHeaders allows application specific request headers to be
     * sent to the server with the next request.
     * @param inHeaderList List of request HTTP headers to be sent to the server
     */
    void setNextRequestHeaders(HttpHeader[] inHeaderList);
    
    /**
     * Sets whether the HTTP transmission should continue, such as to proceed with 
     * the next request sequence.
     * @param continueXmit Boolean indicating whether the client should attempt
     *        to transmit the next request in the sequence, or <b>(false)</b>
     *        to not transmit the request
     */
    void setContinueXmit(boolean continueXmit);
    
    /**
     * complete should be called when CredentialManagerActivity
     * has finished gathering the credentials.
     */
    void complete();
    
    /**
     * getCurrentAuthType returns the current authentication type.
     * @return the authentication type
     */
    AuthType getCurrentAuthType();
    
    /**
     * Sets the certificate to be used for client authentication.
     * @param x509Certificate Holds the certificate as byte array.
     */
    void setClientCertificate(byte[] x509Certificate);

    /**
     * Sets the password for the certificate.
     * @param keyPassword Holds the certificate password
     */
    void setClientCertificatePassword(String keyPassword);
}
