/*
 * Outcome of the previous client authentication attempt: none, success, or an SSL or HTTP-auth
 * failure.
 */
package com.sap.mobile.platform.core.openui;

public enum LastClientAuthenticationResult
{
	No_Prior_Attempt,
	Prior_Attempt_Successful,
	Prior_Attempt_Failed_SSL,
	Prior_Attempt_Failed_Http_Auth
}
