package com.pelrolio.agentry.core;

import com.pelrolio.agentry.internal.IntegerEnum;

/**
 * The base paths associated with external files.
 */
public enum ExternalDataBasePath implements IntegerEnum {
  /**
   * Paths relative to the application's directory.
   */
  Path_ApplicationDir(0),

  /**
   * Completely specified paths.
   */
  Path_Absolute(1),

  /**
   * The DCIM directory on the device.
   */
  Path_DCIM(2),

  /**
   * The downloads directory on the device.
   */
  Path_Downloads(3),

  /**
   * The external storage directory on the device.
   */
  Path_ExternalStorage(4),

  /**
   * The invalid path type value.
   */
  Path_Invalid(5);

  /**
   * getValue returns this explicit number rather than the ordinal. Reordering the constants keeps
   * each constant's listed value, for example Path_Invalid stays 5.
   */
  private ExternalDataBasePath(int value) {
    _value = value;
  }

  @Override
  public int getValue() {
    return _value;
  }

  private int _value;
}
