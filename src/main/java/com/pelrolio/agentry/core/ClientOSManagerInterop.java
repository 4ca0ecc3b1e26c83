/*
 * Abstract base that a platform subclass implements so the core can reach device services: the
 * device ID, a GCM registration ID, URLs, certificate checks, a keystore, time zone, GPS, stored
 * credentials and external-data paths. UserInfo and TimeZoneInfo are plain holders that some of
 * these methods return. As in the other interop classes, the first instance becomes the singleton.
 */
package com.pelrolio.agentry.core;

import com.pelrolio.agentry.internal.AgentryManagedObject;

import java.util.GregorianCalendar;

/**
 * The interop class that wraps the base client OS functionality.
 */
public abstract class ClientOSManagerInterop extends AgentryManagedObject {

  public abstract String getDeviceID();

  public abstract void setDeviceID(String deviceID);

  public abstract boolean openURL(String URL);

  public abstract String getClientCertificatePath();

  /**
   * Receives the server certificate as raw bytes plus the expected common name and reports one
   * CertificateValidationResult.
   */
  public abstract CertificateValidationResult validateServerCertificate(
      byte[] bytes, String commonName);

  protected abstract String getDatabaseExportDirectory();

  protected abstract String[] retrieveValueFromKeystore(String key);

  protected abstract void storeValueToKeystore(String key, byte[] value);

  protected abstract int getKeystoreValueLength(String key);

  protected abstract void resetKeystore();

  protected abstract TimeZoneInfo getTimeZone();

  protected abstract PlatformInformation getPlatformInformation();

  protected abstract GPSDeviceInterface createGPSDevice();

  protected abstract UserInfo getAccessiblePassword();

  protected abstract boolean storeAccessiblePassword(String userID, String password);

  protected abstract void deleteAccessiblePassword();

  protected abstract ExternalDataBasePath getDefaultExternalDataBasePath();

  protected abstract String getBasePathForExternalData(ExternalDataBasePath integerEnum);

  /**
   * Inner, not static, so an instance can only be created through an enclosing
   * ClientOSManagerInterop; all three fields can be changed through setters.
   */
  public class UserInfo {
    private String userName;
    private String passwd;
    private GregorianCalendar date;

    public UserInfo(String iName, String iPasswd, GregorianCalendar iDate) {
      userName = iName;
      passwd = iPasswd;
      date = iDate;
    }

    public void setDate(GregorianCalendar date) {
      this.date = date;
    }

    public void setName(String userName) {
      this.userName = userName;
    }

    public void setPasswd(String passwd) {
      this.passwd = passwd;
    }

    public GregorianCalendar getDate() {
      return date;
    }

    public String getName() {
      return userName;
    }

    public String getPasswd() {
      return passwd;
    }

  }

  /**
   * Also an inner class needing an enclosing manager; it has no setters, so the name and
   * daylight-saving flag are fixed once built.
   */
  public class TimeZoneInfo {
    private String _timeZoneName;
    private boolean _isDayLightSaving;

    public TimeZoneInfo(String timeZone, boolean isDaylightSaving) {
      _timeZoneName = timeZone;
      _isDayLightSaving = isDaylightSaving;
    }

    public String getTimeZoneName() {
      return _timeZoneName;
    }

    public boolean isDayLightSaving() {
      return _isDayLightSaving;
    }
  }

  public abstract void getDeviceGcmRegId();

  private static ClientOSManagerInterop _instance;

  /**
   * Synchronized on the class; throws IllegalStateException rather than returning null before the
   * first instance exists.
   */
  public synchronized static ClientOSManagerInterop getInstance() {
    if (_instance == null) {
      throw new IllegalStateException(
          "Can't access AndroidOSManager instance before core has created it");
    }

    return _instance;
  }

  /**
   * Any second construction throws, since _instance is never cleared.
   */
  protected ClientOSManagerInterop() {
    if (_instance != null) {
      throw new IllegalStateException(
          "Can't make two of these, it's a singleton!");
    }

    _instance = this;
  }

}
