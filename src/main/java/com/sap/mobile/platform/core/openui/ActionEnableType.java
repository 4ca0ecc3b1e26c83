package com.sap.mobile.platform.core.openui;

//Action Enabled Event Param Types
public enum ActionEnableType
{
	/**
	 * Declaration order fixes each ordinal. Add new constants only at the end if ordinals are
	 * stored anywhere.
	 */
	ActionEnable,
	ActionDisable,
	ActionNoOperation,
	ActionError
}
