package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;

/**
 * Contract between the credential view and the platform. Platform state comes from the last
 * authentication result, challenge count, auth type, last response headers, and the user name and
 * password getters. Decisions come from the requiresScreenUI methods, createNextRequestHeaders and
 * determineContinueXmit, which only return values. setNextRequestHeaders and setContinueXmit are
 * what record them. complete ends the current check and lets the client continue, so set headers
 * and the continue flag before calling it. The certificate and password have separate getters and
 * setters, so an implementation may read and write different stores.
 */
public interface CredentialManagerModelController 
{
	//Client Certificate Handling
	/*
	 * sets the client certificate
	 * 
	 * @param cert the client certificate as a byte array
	 */
	public void setClientCertificate(byte[] cert);
	/*
	 * Gets the client certificate
	 * 
	 * @return the client certificate as a byte array
	 */
	public byte[] getClientCertificate();
	/*
	 * sets the client certificate password
	 * 
	 * @param password the client certificate password
	 */
	public void setClientCertificatePassword(String password);
	/*
	 * gets the client certificate password
	 * 
	 * @return the client certificate password
	 */
	public String getClientCertificatePassword();


	/*
	 * Create the UI.
	 */
	public void createUI();

	/*
	 * Destroy the UI.
	 */
	public void destroyUI();

	/*
	 * Have the view create its adapter which is semi-dependent on the type of view.
	 */
	public void createCredentialManagerAdapter();

	//Authentication Handling
	/*
	 * Gets the LastClientAuthenticationResult value set by the Platform.
	 * 
	 * @return LastClientAuthenticationResult the last attempted client authentication
	 */	
	public LastClientAuthenticationResult getLastClientAuthenticationResult();
	/*
	 * Used by the ModelController to determine whether additional ScreenUI for
	 * client certificate authentication is needed.
	 * 
	 * @return true means the the Platform should display additional ScreenUI requesting more information
	 * false means the the Platform should not display additional ScreenUI as no more information is needed 
	 * to authenticate
	 */
	public boolean requiresScreenUIForClientCertificateAuthentication(LastClientAuthenticationResult lastAuthenticationResult);
	/*
	 * Used by the ModelController to determine whether additional ScreenUI for
	 * http authentication is needed.
	 * 
	 * @return true means the the Platform should display additional ScreenUI requesting more information
	 * false means the the Platform should not display additional ScreenUI as no more information is needed 
	 * to authenticate
	 */
	public boolean requiresScreenUIForHttpAuthentication(
			LastClientAuthenticationResult lastAuthenticationResult, int challengeCount, HttpHeader[] lastResponseHeaders);
	/*
	 * Gets the current authentication challenge count set by the Platform.
	 * 
	 * @return the current authentication challenge count
	 */
	public int getCurrentChallengeCount();
	/*
	 * Gets the auth type for the current authentication challenge.
	 *
	 * @return The auth type for the current authentication challenge.
	 */
	public AuthType getCurrentAuthType();
	/*
	 * Gets the last response headers sent by the server for an authentication challenge.
	 * 
	 * @return The last set of response headers.
	 */
	public HttpHeader[] getLastResponseHeaders();
	/*
	 * Gets the next set of headers to be sent with the next request.
	 * 
	 * @return The next set of request headers.
	 */
	public HttpHeader[] getNextRequestHeaders();
	/*
	 * sets the next set of headers to be sent with the next request
	 * 
	 * @param nextRequestHeaders - the next set of request headers
	 */
	public void setNextRequestHeaders(HttpHeader[] nextRequestHeaders);
	/*
	 * Gets the agentry user name.
	 * 
	 * @return The agentry user name.
	 */
	public String getAgentryUserName();
	/*
	 * Gets the agentry user password.
	 * 
	 * @return The agentry user password.
	 */
	public String getAgentryUserPassword();
	/*
	 * Tells the Client whether to continue the current data transmission attempt.
	 * 
	 * @param continueXmit
	 */
	public void setContinueXmit(boolean continueXmit);
	/*
	 * Used by the Client to determine whether it should continue the current data transmission attempt.
	 * 
	 * @param challengeCount the current challenge count
	 * @param lastResponseHeaders the last set of response headers
	 * @return true if the data transmission should be continued
	 */
	boolean determineContinueXmit(int challengeCount, HttpHeader[] lastResponseHeaders);
	/*
	 * Used by the Client to create a set of header(s) that need to bet sent with the next request.
	 * 
	 * @param challengeCount the current challenge count
	 * @param lastResponseHeaders the last set of response headers
	 * @return The next set of headers
	 */
	HttpHeader[] createNextRequestHeaders(int challengeCount, HttpHeader[] lastResponseHeaders);
	/*
	 * Tells the ModelController that the current test for client cert / basic auth is complete and to 
	 * notify the Client that it can continue
	 */
	public void complete();
}
