/*
 * Describes the module menu: its caption and image, the list of modules addressed by index, the
 * about, log-out and password-change actions, and the offline switch.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.ScreenResult;

public interface ModuleMenuModelController extends InputModelController {

	public String getCaption();
	
	public AgentryImage getModuleMenuImage();
	public int getModuleCount();
	public String getModuleName(int modIndex);
	public AgentryImage moduleImage(int modIndex);
	public void displayModule(int modIndex);
	public boolean displayAboutBox();
	/**
	 * Declared as CharSequence, so implementations may return any text type; ModuleMenuInterop
	 * narrows it to String.
	 */
	public CharSequence aboutButtonText();
	public ScreenResult clientLogOut();
	public boolean displayPasswordChangeDialog();
	public CharSequence logOutButtonText();
	public CharSequence changePasswordButtonText();
	public boolean canChangePassword();
	public boolean currentlyOffline();
	public void workOffline(boolean offline);
	public String onlineOfflineCmdText();
}
