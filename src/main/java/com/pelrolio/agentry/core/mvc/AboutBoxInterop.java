package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;

/**
 * Bridges the about box to native code. Each method brackets its native call with begin/end in
 * try/finally, with begin inside the try so end always runs.
 */
public class AboutBoxInterop extends InputInterop<View> implements AboutBoxModelController
{
	@Override
	public void createUI()
	{
		// The UI manager singleton builds the platform view and is handed this object.
		ClientUIManagerInterop.getInstance().createAboutBoxUI(this);
	}

	/**
	 * The native peers are overloads taking the native reference first. Some are public, but the
	 * bracketed wrappers are the intended entry points.
	 */
	public native String getAppName(long nativeObjectReference);
	@Override
	public String getAppName()
	{
		try
		{
			beginNativeMethodCall();
			return getAppName(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native String getAppPublishedVersion(long nativeObjectReference);
	@Override
	public String getAppPublishedVersion()
	{
		try
		{
			beginNativeMethodCall();
			return getAppPublishedVersion(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native String getAgentryVersion(long nativeObjectReference);
	@Override
	public String getAgentryVersion()
	{
		try
		{
			beginNativeMethodCall();
			return getAgentryVersion(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native String getCopyrightText(long nativeObjectReference);
	@Override
	public String getCopyrightText()
	{
		try
		{
			beginNativeMethodCall();
			return getCopyrightText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native AgentryImage getAboutBoxImage(long nativeObjectReference);
	/**
	 * Constructs and returns an image representing the AboutBox artwork.
	 *
	 * @return The about box artwork image. <code>null</code> if no image artwork
	 * is available or the image data is invalid.
	 */
	@Override
	public AgentryImage getAboutBoxImage()
	{
		try
		{
			beginNativeMethodCall();
			return getAboutBoxImage(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native int getAllowedResetTypes(long nativeObjectReference);
	@Override
	public int getAllowedResetTypes()
	{
		try
		{
			beginNativeMethodCall();
			// The mask sets bit 1 << ordinal for each allowed ClientResetType.
			// ClientResetEverything (1) plus ClientExitDemo (3) gives 2 | 8 = 10. A mask of 0
			// means none, and the client hides Reset.
			return getAllowedResetTypes(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native boolean resetClient(long nativeObjectReference, ClientResetType reset);
	/**
	 * Cleanly shuts down the client and resets the client either to a demo
	 * state completely exiting the demo, or to a completely clean default
	 * state.
	 * @param reset Specifies the reset to perform.
	 * @return <code>true</code> for success, <code>false</code> for failure.
	 */
	@Override
	public boolean resetClient(ClientResetType reset)
	{
		try
		{
			beginNativeMethodCall();
			// The enum is passed through as an object; the reset and its success flag come
			// entirely from native.
			return resetClient(getNativeObjectReference(), reset);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native boolean exportClientDatabase(long nativeObjectReference);
	/**
	 * Export the client database to an intermediate directory where a desktop utility
	 * can retrieve, analyze, or use as a backup for future restoration.
	 * @return <code>true</code> if the export was successful, <code>false</code> if the
	 * export failed.
	 */
	@Override
	public boolean exportClientDatabase()
	{
		try
		{
			beginNativeMethodCall();
			return exportClientDatabase(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	public native boolean deleteClientRestoreDatabase(long nativeObjectReference);
	/**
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
	@Override
	public boolean deleteClientRestoreDatabase()
	{
		try
		{
			beginNativeMethodCall();
			// Call only after normal client startup succeeds, as the documented rule requires.
			return deleteClientRestoreDatabase(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native boolean allowsExportClientDatabase(long nativeObjectReference);
	/**
	 * Check if the platform allows the export client database command.
	 * Export client database also checks the CC file locations to
	 * determine if export may be performed.
	 *
	 * @return <code>true</code> if the platform allows export client database,
	 * <code>false></code> if the platform does not allow export client database.
	 */
	@Override
	public boolean getAllowsExportClientDatabase()
	{
		try
		{
			beginNativeMethodCall();
			// True is only the platform's permission. The export still checks file locations
			// itself, so exportClientDatabase can still fail.
			return allowsExportClientDatabase(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getClientResetCommandText(long nativeObjectReference);
	/**
	 * Returns text describing the Client Reset feature.
	 *
	 * @return Reset client command text.
	 */
	@Override
	public String getClientResetCommandText()
	{
		// Text getters cache nothing here, so each call crosses the native boundary again.
		try
		{
			beginNativeMethodCall();
			return getClientResetCommandText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getClientResetDemoCommandText(long nativeObjectReference);
	/**
	 * Returns text describing the Exit Demo feature.
	 *
	 * @return Exit demo command text.
	 */
	@Override
	public String getClientResetDemoCommandText()
	{
		try
		{
			beginNativeMethodCall();
			return getClientResetDemoCommandText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getExportClientDatabaseText(long nativeObjectReference);
	/**
	 * Returns text describing the Export Client Database feature.
	 *
	 * @return Export database command text.
	 */
	@Override
	public String getExportClientDatabaseText()
	{
		try
		{
			beginNativeMethodCall();
			return getExportClientDatabaseText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getClearUserDataText(long nativeObjectReference);
	/**
	 * Returns text describing the ClearUserData feature.
	 *
	 * @return Clear User Data command text.
	 */
	@Override
	public String getClearUserDataText()
	{
		try
		{
			beginNativeMethodCall();
			return getClearUserDataText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getAboutBoxTitle(long nativeObjectReference);
	/**
	 * Returns the about box title.
	 *
	 * @return The about box title.
	 */
	@Override
	public String getAboutBoxTitle()
	{
		try
		{
			beginNativeMethodCall();
			return getAboutBoxTitle(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native AgentryE2ETraceLevel getUserE2ETracingLevel(long nativeObjectReference);
	/**
	 * Gets the users desired e2e tracing level.
	 *
	 * @return The users desired e2e tracing level.
	 */
	@Override
	public AgentryE2ETraceLevel getUserE2ETracingLevel()
	{
		try
		{
			beginNativeMethodCall();
			return getUserE2ETracingLevel(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native void setUserE2ETracingLevel(long nativeObjectReference, AgentryE2ETraceLevel userTracingLevel);
	/**
	 * Sets the users desired e2e tracing level.
	 *
	 * @param userTracingLevel The users desired e2e tracing level.
	 */
	@Override
	public void setUserE2ETracingLevel(AgentryE2ETraceLevel userTracingLevel)
	{
		try
		{
			beginNativeMethodCall();
			// The level is kept natively, not in this object, so getUserE2ETracingLevel reads it
			// back from native.
			setUserE2ETracingLevel(getNativeObjectReference(), userTracingLevel);
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getE2ETracingLevelLabelText(long nativeObjectReference);
	/**
	 * Returns the e2e tracing level label text.
	 *
	 * @return The e2e tracing level label text.
	 */
	@Override
	public String getE2ETracingLevelLabelText()
	{
		try
		{
			beginNativeMethodCall();
			return getE2ETracingLevelLabelText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	private native String getUserE2ETracingLevelText(long nativeObjectReference, AgentryE2ETraceLevel userTracingLevel);
	/**
	 * Returns the e2e tracing level text for the desired value.
	 *
	 * @param userTracingLevel Which e2e tracing level.
	 * @return The e2e tracing level value text.
	 */
	@Override
	public String getUserE2ETracingLevelText(AgentryE2ETraceLevel userTracingLevel)
	{
		try
		{
			beginNativeMethodCall();
			// Returns text for any level passed in, not only the one currently set.
			return getUserE2ETracingLevelText(getNativeObjectReference(), userTracingLevel);
		}
		finally
		{
			endNativeMethodCall();
		}
	}
}
