package com.pelrolio.agentry.core;

import com.sap.mobile.platform.core.openui.AgentryLocation;

/** A common interface for GPS devices. */
public interface GPSDeviceInterface {
  /**
   * Instances are returned by ClientOSManagerInterop.createGPSDevice.
   */
  public AgentryLocation getLocation();
}
