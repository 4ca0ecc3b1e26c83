package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.internal.AgentryManagedObject;

/**
 * Splits work between native code and the view. State the platform holds is read and written
 * natively inside begin/end brackets. This covers headers to send, the continue flag, challenge
 * data and the user credentials. Certificate data and auth decisions come from the view, outside
 * any bracket.
 */
public class CredentialManagerInterop extends AgentryManagedObject implements CredentialManagerModelController
{
	CredentialManagerView _view;

	public CredentialManagerInterop()
	{
		// The view is created here, and every delegating method below assumes it is non-null.
		_view = ClientUIManagerInterop.getInstance().createCredentialManagerView(this);
	}

	private native void setClientCertificate(long nativeObjectReference, byte[] clientCert);
	/*
	 * sets the client certificate
	 * 
	 * @param cert the client certificate as a byte array
	 */
	@Override
	public void setClientCertificate(byte[] cert)
	{
		try
		{
			beginNativeMethodCall();
			// Pushes the certificate to native; getClientCertificate reads from the view, not from
			// here.
			setClientCertificate(getNativeObjectReference(), cert);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native void setClientCertificatePassword(long nativeObjectReference, String certPassword);
	/*
	 * sets the client certificate password
	 * 
	 * @param password the client certificate password
	 */
	@Override
	public void setClientCertificatePassword(String password)
	{
		try
		{
			beginNativeMethodCall();
			// As with the certificate, the password getter reads from the view, not from native.
			setClientCertificatePassword(getNativeObjectReference(), password);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native void complete(long nativeObjectReference);
	/*
	 * Tells the ModelController that the current authentication test is complete.
	 */
	@Override
	public void complete()
	{
		try
		{
			beginNativeMethodCall();
			// Signals native that the current check is done and the client can continue. Set the
			// headers or continue flag for this round first.
			complete(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native LastClientAuthenticationResult getLastClientAuthenticationResult(long nativeObjectReference);
	/*
	 * Gets the last LastClientAuthenticationResult value set by the Platform.
	 * 
	 * @return LastClientAuthenticationResult the last attempted client authentication
	 */
	@Override
	public LastClientAuthenticationResult getLastClientAuthenticationResult()
	{
		try
		{
			beginNativeMethodCall();
			return getLastClientAuthenticationResult(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	/*
	 * gets the client certificate
	 * 
	 * @return the client certificate as a byte array
	 */
	@Override
	public byte[] getClientCertificate()
	{
		return _view.getClientCertificate();
	}

	/*
	 * gets the client certificate password
	 * 
	 * @return the client certificate password
	 */
	@Override
	public String getClientCertificatePassword()
	{
		return _view.getClientCertificatePassword();
	}

	/*
	 * Asks the view to create the set of headers to be sent with the next request.
	 * 
	 * @param challengeCount the current challenge count
	 * @param lastResponseHeaders the last set of response headers
	 * @return The next set of headers
	 */
	@Override
	public HttpHeader[] createNextRequestHeaders(int challengeCount, HttpHeader[] lastResponseHeaders)
	{
		// Returns the view's headers without storing them. setNextRequestHeaders is what records
		// headers for the next request.
		return _view.createNextRequestHeaders(challengeCount, lastResponseHeaders);
	}

	/*
	 * Used by the Client to determine whether it should continue the current data transmission attempt.
	 * 
	 * @param challengeCount the current challenge count
	 * @param lastResponseHeaders the last set of response headers
	 * @return true if the data transmission should be continued
	 */
	@Override
	public boolean determineContinueXmit(int challengeCount, HttpHeader[] lastResponseHeaders)
	{
		// Only returns the view's decision; setContinueXmit is what tells the client.
		return _view.determineContinueXmit(challengeCount, lastResponseHeaders);
	}

	/*
	 * Create the UI.
	 */
	@Override
	public void createUI()
	{
		_view.createUI();
	}

	/*
	 * Destroy the UI.
	 */
	@Override
	public void destroyUI()
	{
		// destroyUI comes from View. The reference is kept afterwards, so later delegating calls
		// still reach the same view.
		_view.destroyUI();
	}

	/*
	 * Have the view create its adapter which is semi-dependent on the type of view.
	 */
	@Override
	public void createCredentialManagerAdapter()
	{
		_view.createCredentialManagerAdapter();
	}

	/*
	 * Requests the view inspect the LastClientAuthenticationResult and determine whether the
	 * Client should displays additional screen UI requesting more information based on the
	 * application-specific implementation.
	 * 
	 * @return true     If additional screen UI needs to be displayed
	 *         false    If no additional screen UI needs to be displayed
	 */
	@Override
	public boolean requiresScreenUIForClientCertificateAuthentication(LastClientAuthenticationResult lastAuthenticationResult)
	{
		// The view decides from the result passed in, not from getLastClientAuthenticationResult,
		// so pass the current one.
		return _view.requiresScreenUIForClientCertificateAuthentication(lastAuthenticationResult);
	}

	/*
	 * Requests the view inspect relevant data and determine whether the
	 * Client should displays additional screen UI requesting more information based on the
	 * application-specific implementation.
	 * 
	 * @return true     If additional screen UI needs to be displayed
	 *         false    If no additional screen UI needs to be displayed
	 */
	@Override
	public boolean requiresScreenUIForHttpAuthentication(
			LastClientAuthenticationResult lastAuthenticationResult, int challengeCount, HttpHeader[] lastResponseHeaders)
	{
		return _view.requiresScreenUIForHttpAuthentication(
				lastAuthenticationResult, challengeCount, lastResponseHeaders);
	}

	private native void setNextRequestHeaders(long nativeObjectReference, HttpHeader[] nextRequestHeaders);
	@Override
	public void setNextRequestHeaders(HttpHeader[] nextRequestHeaders)
	{
		try
		{
			beginNativeMethodCall();
			setNextRequestHeaders(getNativeObjectReference(), nextRequestHeaders);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native HttpHeader[] getNextRequestHeaders(long nativeObjectReference);
	@Override
	public HttpHeader[] getNextRequestHeaders()
	{
		try
		{
			beginNativeMethodCall();
			return getNextRequestHeaders(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getAgentryUserName(long nativeObjectReference);
	@Override
	public String getAgentryUserName()
	{
		try
		{
			beginNativeMethodCall();
			return getAgentryUserName(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getAgentryUserPassword(long nativeObjectReference);
	@Override
	public String getAgentryUserPassword()
	{
		try
		{
			beginNativeMethodCall();
			return getAgentryUserPassword(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native void setContinueXmit(long nativeObjectReference, boolean continueXmit);
	@Override
	public void setContinueXmit(boolean continueXmit)
	{
		try
		{
			beginNativeMethodCall();
			setContinueXmit(getNativeObjectReference(), continueXmit);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native HttpHeader[] getLastResponseHeaders(long nativeObjectReference);
	@Override
	public HttpHeader[] getLastResponseHeaders()
	{
		try
		{
			beginNativeMethodCall();
			return getLastResponseHeaders(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native int getCurrentChallengeCount(long nativeObjectReference);
	@Override
	public int getCurrentChallengeCount()
	{
		try
		{
			beginNativeMethodCall();
			// Returns the count native holds. The view's decision methods take their count as a
			// parameter instead.
			return getCurrentChallengeCount(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native AuthType getCurrentAuthType(long nativeObjectReference);
	@Override
	public AuthType getCurrentAuthType()
	{
		try
		{
			beginNativeMethodCall();
			return getCurrentAuthType(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
}
