package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;

/**
 * Supplies what the controller cannot get from the platform: the certificate and its password,
 * plus the decisions on extra screen UI, headers and continuing. It has no setters, so results
 * flow back only through return values.
 */
public interface CredentialManagerView extends View
{
	/*
	 * gets the client certificate
	 * 
	 * @return the client certificate as a byte array
	 */
	public byte[] getClientCertificate();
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
	 * Have the view create its adapter which is semi-dependent on the type of view.
	 */
	public void createCredentialManagerAdapter();

	//Authentication Handling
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
}
