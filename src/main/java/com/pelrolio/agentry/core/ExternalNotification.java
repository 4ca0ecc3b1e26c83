package com.pelrolio.agentry.core;

/**
 * The notification parameters.
 */
public final class ExternalNotification {
  private boolean _hasSound;
  private boolean _useExternal;
  /**
   * The sound settings are stored as passed, with no range check, so zero or negative counts and
   * intervals reach readers unchanged.
   */
  private int _soundCount;
  private int _soundInterval;
  private String _text;
  private String _title;

  /**
   * Creates a new ExternalNotification.
   *
   * @param hasSound Whether the notification emits a sound.
   * @param useExternal Whether the notification uses the external notification.
   * @param soundCount The number of times to repeat the sound.
   * @param soundInterval The interval between sound repetitions.
   * @param text The notification text.
   * @param title The title of the notification.
   */
  public ExternalNotification(
      boolean hasSound,
      boolean useExternal,
      int soundCount,
      int soundInterval,
      String text,
      String title) {
    _hasSound = hasSound;
    _useExternal = useExternal;
    _soundCount = soundCount;
    _soundInterval = soundInterval;
    _text = text;
    _title = title;
  }

  /**
   * Bean-style getter for the hasSound flag.
   */
  public boolean isHasSound() {
    return _hasSound;
  }

  public void setHasSound(boolean hasSound) {
    this._hasSound = hasSound;
  }

  public boolean isUseExternal() {
    return _useExternal;
  }

  public void setUseExternal(boolean useExternal) {
    this._useExternal = useExternal;
  }

  public int getSoundCount() {
    return _soundCount;
  }

  public void setSoundCount(int soundCount) {
    this._soundCount = soundCount;
  }

  public int getSoundInterval() {
    return _soundInterval;
  }

  public void setSoundInterval(int soundInterval) {
    this._soundInterval = soundInterval;
  }

  /**
   * Title and text have no setters, so they are fixed at construction, unlike the other fields.
   */
  public String getTitle() {
    return _title;
  }

  public String getText() {
    return _text;
  }

}
