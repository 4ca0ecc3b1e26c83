package com.sap.mobile.platform.core.openui;

// Action Complete Notification types
public enum ActionResult
{
	/**
	 * These carry no integer codes, so only the name and declaration order identify each one.
	 */
	Action_BackUp,
	Action_Error,
	Action_Cancel,
	Action_Pending,
	Action_Complete
}
