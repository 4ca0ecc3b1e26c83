/*
 * Lists the client authentication modes: none, SSL certificate or HTTP header.
 */
package com.sap.mobile.platform.core.openui;

public enum AuthType {
	NONE,
	SSL_CERTIFICATE,
	HTTP_HEADER
}
