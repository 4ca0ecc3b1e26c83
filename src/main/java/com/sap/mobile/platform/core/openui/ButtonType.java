/*
 * Lists three button styles: checkbox, radio and push.
 */
package com.sap.mobile.platform.core.openui;

public enum ButtonType
{
	ButtonStyleCheckbox,
	ButtonStyleRadio,
	ButtonStylePush
}
