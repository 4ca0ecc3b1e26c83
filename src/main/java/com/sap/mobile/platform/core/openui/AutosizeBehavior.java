/*
 * Lists autosize choices: none, fill the visible area, or wrap the content.
 */
package com.sap.mobile.platform.core.openui;

public enum AutosizeBehavior
{
	Autosize_None,
	Autosize_FillVisible,
	Autosize_WrapContent
}
