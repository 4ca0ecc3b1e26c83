package com.pelrolio.agentry.core;

/**
 * An enumeration representing all the allowed highlight types.
 */
public enum HighlightType {
  /**
   * Specifies there is no highlight applied.
   */
  HT_None,

  /**
   * A 3D highlight.
   */
  HT_3D,

  /**
   * A color highlight.
   */
  HT_Color;

}
