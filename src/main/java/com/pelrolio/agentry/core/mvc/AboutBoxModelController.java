package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;

/**
 * Controller side of the about box. The view reads display text and reset options from here and
 * sends reset, export and tracing requests back through it.
 */
public interface AboutBoxModelController extends InputModelController
{
	/**
	 * These five return display text only and carry no state the view must write back.
	 */
	String getAppName();
	String getAppPublishedVersion();
	String getAgentryVersion();
	String getCopyrightText();
	String getAboutBoxTitle();

	/**
	 * Types of Reset to perform.
	 */
	public enum ClientResetType
	{
		/**
		 * getAllowedResetTypes uses each constant's ordinal as its bit, so keep this order and add
		 * new types before ClientReset_COUNT. ClientResetNoReset is bit 1 and
		 * ClientLockoutResetEverything is bit 32. ClientReset_COUNT, ordinal 6, is a count, not a
		 * reset type.
		 */
		ClientResetNoReset, // Do not perform any type of client reset.
		ClientResetEverything, //Reset back to default but keep any downloaded loaded applications.
		ClientResetUserData, //Reset the user data.
		ClientExitDemo, //Exit the demo mode.
		ClientResetDemo, //Reset back to a demo-mode default, and reset only the demo data.
		/**
		 * Has its own bit, 1 << 5 = 32, so allowing ClientResetEverything in the mask does not
		 * allow this one.
		 */
		ClientLockoutResetEverything, // Reset everything for a lockout due to excessive connection attempts.
							// This is the same as ClientResetEverything, but causes the client context menu
							// for module selection to NOT appear.

		//FOR INTERNAL USE ONLY:
		ClientReset_COUNT // count of reset values
	}


	/*
	 * Get a bitmask representing which of the predefined reset types are available.  The mask value
	 * is formed by bitwise OR-ing bits (1<<ClientResetType) for each type that is supported.
	 *
	 * The client first checks this bitmask to determine if the platform supports a given ClientReset type.
	 * The default bitmask is defined by the standard Client.  If none of the ClientReset types are
	 * supported, then the client hide the Reset option from the About Box.
	 *
	 * @return A bitmask value representing the ClientReset types supported by the platform.
	 */
	int getAllowedResetTypes();

	/**
	 * Cleanly shuts down the client and resets the client either to a demo
	 * state completely exiting the demo, or to a completely clean default
	 * state.
	 * @param reset Specifies the reset to perform.
	 * @return <code>true</code> for success, <code>false</code> for failure.
	 */
	public boolean resetClient(ClientResetType reset);

	/*
	 * Export the client database to an intermediate directory where a desktop utility
	 * can retrieve, analyze, or use as a backup for future restoration.
	 * @return <code>true</code> if the export was successful, <code>false</code> if the
	 * export failed.
	 */
	boolean exportClientDatabase();

	/*
	 * Delete the "restore" client database usually found in a secondary location and used
	 * to restore the data after a powercycle/reboot/crash.
	 *
	 * This function is used by the client to clean up the restore database after it
	 * finishes initializing and starting up.  The deletion must occur after normal
	 * client startup succeeds to avoid unrecoverable errors like low disk space that
	 * prevent client startup until the restore database is deleted.
	 *
	 * @return <code>true</code> if the delete was successful, <code>false</code> if the
	 * delete failed.
	 */
	boolean deleteClientRestoreDatabase();

	/**
	 * Check if the platform allows the export client database command.
	 * Export client database also checks the CC file locations to
	 * determine if export may be performed.
	 *
	 * @return <code>true</code> if the platform allows export client database,
	 * <code>false></code> if the platform does not allow export client database.
	 */
	boolean getAllowsExportClientDatabase();

	/**
	 * Constructs and returns an image representing the AboutBox artwork.
	 *
	 * @return The about box artwork image. <code>null</code> if no image artwork
	 * is available or the image data is invalid.
	 */
	AgentryImage getAboutBoxImage();
	/**
	 * Returns text describing the Client Reset feature. 
	 *
	 * @return Reset client command text.
	 */
	String getClientResetCommandText();

	/**
	 * Returns text describing the Exit Demo feature. 
	 *
	 * @return Exit demo command text.
	 */
	String getClientResetDemoCommandText();

	/**
	 * Returns text describing the Export Client Database feature.
	 *
	 * @return Export Client Database text.
	 */
	String getExportClientDatabaseText();

	/**
	 * Returns text describing the Clear User Data feature.
	 *
	 * @return Clear User Data text.
	 */
	String getClearUserDataText();

	/*
	 * Gets the users desired e2e tracing level.
	 *
	 * @return The users desired e2e tracing level.
	 */
	AgentryE2ETraceLevel getUserE2ETracingLevel();

	/*
	 * Sets the users desired e2e tracing level.
	 *
	 * @param userTracingLevel The users desired e2e tracing level.
	 */
	void setUserE2ETracingLevel(AgentryE2ETraceLevel userTracingLevel);

	/*
	 * Returns the e2e tracing level label text.
	 *
	 * @return The e2e tracing level label text.
	 */
	String getE2ETracingLevelLabelText();

	/*
	 * Returns the e2e tracing level text for the desired value.
	 *
	 * @param userTracingLevel Which e2e tracing level.
	 * @return The e2e tracing level value text.
	 */
	String getUserE2ETracingLevelText(AgentryE2ETraceLevel userTracingLevel);
}
