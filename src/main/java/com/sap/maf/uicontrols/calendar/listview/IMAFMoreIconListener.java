/*
 * Receives whether the more icon was clicked to hide or unhide.
 */
package com.sap.maf.uicontrols.calendar.listview;

interface IMAFMoreIconListener {
	enum IMAFMoreIconActionType {HideOperation, UnHideOperation};
	void onClicked(IMAFMoreIconActionType type);
}
