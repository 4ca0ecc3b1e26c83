/*
 * Gives the core the Android answers to its operating-system queries: a description of the device
 * and screen, storage paths, a keystore kept in the default shared preferences, the device ID, the
 * time zone and a screen wake lock. It delegates URL opening, certificate checks and the GCM
 * registration ID to the Android client singleton. Most methods read the singleton's context or
 * resources at call time and keep no state of their own, apart from the wake lock, which is
 * created lazily. Keystore values are written as the text form of a byte array and read back as an
 * array of number strings, which callers convert themselves.
 */
package com.pelrolio.agentry.client.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.GetCurrentLocation;
import com.pelrolio.agentry.core.CertificateValidationResult;
import com.pelrolio.agentry.core.ClientOSManagerInterop;
import com.pelrolio.agentry.core.ExternalDataBasePath;
import com.pelrolio.agentry.core.GPSDeviceInterface;
import com.pelrolio.agentry.core.PlatformInformation;
import com.pelrolio.agentry.core.mvc.LayoutSize;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AndroidOSManager extends ClientOSManagerInterop {

   private PowerManager.WakeLock _wakeLock;
   /**
    * Key under which the device ID is stored in the client's named preferences file.
    */
   private static final String Device_ID_Prefs = "AgentryDeviceID";

   @Override
   protected String getDatabaseExportDirectory() {
      String exportDir = "";
      // Returns an empty string when external storage is not mounted; otherwise returns a fixed
      // Agentry.db path at the storage root.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         exportDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Agentry.db";
      }

      return exportDir;
   }

   @Override
   protected PlatformInformation getPlatformInformation() {
      PlatformInformation platformInfo = new PlatformInformation();

      Configuration config = AgentryAndroidClient.getInstance().getResources().getConfiguration();
      // Keeps only the size bits of screenLayout. Any value other than the four known sizes, such
      // as undefined, falls to the default case.
      int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

      switch (screenSize) {
         case Configuration.SCREENLAYOUT_SIZE_SMALL:
            platformInfo.setPlatformName("Android_Small");
            platformInfo.addOtherInformation("ScreenSize", "small");            
            break;

         case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            platformInfo.setPlatformName("Android_Normal");
            platformInfo.addOtherInformation("ScreenSize", "normal");            
            break;

         case Configuration.SCREENLAYOUT_SIZE_LARGE:
            platformInfo.setPlatformName("Android_Large");
            platformInfo.addOtherInformation("ScreenSize", "large");            
            break;

         case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            platformInfo.setPlatformName("Android_XLarge");
            platformInfo.addOtherInformation("ScreenSize", "xlarge");            
            break;

         default:
            platformInfo.setPlatformName("Android_Ginormous");            
            platformInfo.addOtherInformation("ScreenSize", "ginormous");
            break;
      }

      int screenLayoutAspect = config.screenLayout;
      // Tests only the long-screen bits. An undefined value reports false.
      if ((screenLayoutAspect & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES) {
         platformInfo.addOtherInformation("ScreenIsLong", "true");
      } else {
         platformInfo.addOtherInformation("ScreenIsLong", "false");
      }

      DisplayMetrics dm = new DisplayMetrics();
      // Reads metrics from the front activity's display, so a front activity must exist. The size
      // starts in pixels, for example 1080x1920.
      AgentryAndroidClient.getInstance().getFrontActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      LayoutSize size = new LayoutSize(dm.widthPixels, dm.heightPixels);
      platformInfo.addOtherInformation("ScreenWidthPixels", Integer.toString(size.getWidth()));
      platformInfo.addOtherInformation("ScreenHeightPixels", Integer.toString(size.getHeight()));
      
      // Density in dots per inch, for example 480.
      platformInfo.addOtherInformation("ScreenDensity", Integer.toString(dm.densityDpi));

      /* The dp fields are looked up by reflection since older platforms may not have them. */
      Class<? extends Configuration> configClass = Configuration.class;
      try {
         int widthDp = configClass.getField("screenWidthDp").getInt(config);
         int heightDp = configClass.getField("screenHeightDp").getInt(config);
         platformInfo.addOtherInformation("ScreenWidthDP", Integer.toString(widthDp));
         platformInfo.addOtherInformation("ScreenHeightDP", Integer.toString(heightDp));

         // When both dp fields exist, the reported size switches to dp, for example 360x640
         // instead of 1080x1920. If either lookup throws, neither DP entry is added and the pixel
         // size is kept.
         size = new LayoutSize(widthDp, heightDp); 
      } catch (Exception e) {
         // fall through and use the pixel size
      }
      platformInfo.setScreenSize(size);
      
      // Written with Float.toString, for example "1.0".
      platformInfo.addOtherInformation("FontScale", Float.toString(config.fontScale));

      // The masked value is the UI mode type, not night mode. Types other than normal, desk and
      // car report unknown.
      int dayNightMode = config.uiMode & Configuration.UI_MODE_TYPE_MASK;
      switch (dayNightMode) {
         case Configuration.UI_MODE_TYPE_NORMAL:
            platformInfo.addOtherInformation("UIType", "normal");
            break;
            
         case Configuration.UI_MODE_TYPE_DESK:
            platformInfo.addOtherInformation("UIType", "desk");
            break;
            
         case Configuration.UI_MODE_TYPE_CAR:
            platformInfo.addOtherInformation("UIType", "car");
            break;
            
         default:
            platformInfo.addOtherInformation("UIType", "unknown");
            break;
      }

      // Only the night bits count here. Values meaning not night, or undefined, report false.
      int nightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
      if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
         platformInfo.addOtherInformation("UINightMode", "true");
      } else {
         platformInfo.addOtherInformation("UINightMode", "false");         
      }

      platformInfo.addOtherInformation("Manufacturer", android.os.Build.MANUFACTURER);
      platformInfo.addOtherInformation("Brand", android.os.Build.BRAND);
      platformInfo.addOtherInformation("Model", android.os.Build.MODEL);
      platformInfo.addOtherInformation("Board", android.os.Build.BOARD);
      platformInfo.addOtherInformation("Bootloader", android.os.Build.BOOTLOADER);
      platformInfo.addOtherInformation("CPU_ABI", android.os.Build.CPU_ABI);
      platformInfo.addOtherInformation("CPU_ABI2", android.os.Build.CPU_ABI2);
      platformInfo.addOtherInformation("Device", android.os.Build.DEVICE);
      platformInfo.addOtherInformation("Build ID Display", android.os.Build.DISPLAY);
      platformInfo.addOtherInformation("Build Fingerprint", android.os.Build.FINGERPRINT);
      platformInfo.addOtherInformation("Hardware", android.os.Build.HARDWARE);
      platformInfo.addOtherInformation("Build Host", android.os.Build.HOST);
      platformInfo.addOtherInformation("Build ID", android.os.Build.ID);
      platformInfo.addOtherInformation("Product", android.os.Build.PRODUCT);

      try {
         // getRadioVersion may not exist on every platform, so fall back to Build.RADIO.
         Method getRadioVersionMethod = Build.class.getMethod("getRadioVersion");
         // The method is static, so it is invoked with a null target. Any failure, including a
         // missing method, falls back to the Build.RADIO field.
         String radioVersion = (String)getRadioVersionMethod.invoke(null);
         platformInfo.addOtherInformation("Radio", radioVersion);
      } catch (Exception e) {
         platformInfo.addOtherInformation("Radio", android.os.Build.RADIO);
      }

      platformInfo.addOtherInformation("Build Tags", android.os.Build.TAGS);
      platformInfo.addOtherInformation("Build Type", android.os.Build.TYPE);

      platformInfo.addOtherInformation("SDK", android.os.Build.VERSION.RELEASE);
      platformInfo.addOtherInformation("SDK Codename", android.os.Build.VERSION.CODENAME);
      
      return platformInfo;
   }

   @Override
   public GPSDeviceInterface createGPSDevice() {
      return new GetCurrentLocation();
   }

   @Override
   public boolean storeAccessiblePassword(String username, String password) {
      return false;
   }

   @Override
   public void deleteAccessiblePassword() {
      // Do nothing, not required on this platform
   }

   @Override
   public void storeValueToKeystore(String name, byte[] value) {
      // Arrays.toString turns the bytes into text such as "[1, -2, 3]". This string is what the
      // two read methods parse.
      String valueAsString = Arrays.toString(value);
      SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(AgentryAndroidClient.getInstance().getBaseContext()).edit();
      e.putString(name, valueAsString);

      // commit writes to storage synchronously before it returns.
      e.commit();
   }

   @Override
   public String[] retrieveValueFromKeystore(String name) {
      String valueAsString = PreferenceManager.getDefaultSharedPreferences(AgentryAndroidClient.getInstance().getBaseContext()).getString(name, "");

      String[] byteValues;

      // A missing name reads as "" and an empty array was stored as "[]". Both have a length of at
      // most 2, so they yield no elements. Otherwise "[1, -2, 3]" loses its brackets and splits
      // into "1", " -2" and " 3".
      if (valueAsString.length() <= 2) {
         byteValues = new String[0];
      }
      else {
         byteValues = valueAsString.substring(1, valueAsString.length()-1).split(",");

         // Clean up values to strip extra spaces
         for (int i=0; i<byteValues.length; ++i) {
            // Trimming turns " -2" into "-2" and " 3" into "3".
            byteValues[i] = byteValues[i].trim();
         }
      }

      return byteValues;
   }

   @Override
   public int getKeystoreValueLength(String name) {
      String valueAsString = PreferenceManager.getDefaultSharedPreferences(AgentryAndroidClient.getInstance().getBaseContext()).getString(name, "");
      
      int length;

      // Uses the same parsing as retrieveValueFromKeystore but skips trimming, since only the
      // count matters. For example, "[1, -2, 3]" gives 3 and "[]" gives 0.
      if (valueAsString.length() <= 2) {
         length = 0;
      }
      else {
         String[] byteValues = valueAsString.substring(1, valueAsString.length()-1).split(",");
         length = byteValues.length;
      }

      return length;
   }

   @Override
   public void resetKeystore() {
      SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(AgentryAndroidClient.getInstance().getBaseContext()).edit();
      // Clears every key in the default preferences file, not only the names written by
      // storeValueToKeystore.
      e.clear();
      e.commit();
   }

   @Override
   public UserInfo getAccessiblePassword() {

      GregorianCalendar notBefore = new GregorianCalendar();
      String username = "test";
      String password = "pass";

      return new UserInfo(username, password, notBefore);
   }

   public final void resetSystemIdleTimer() {      
      // The lock is created on the first call and reused afterwards. Each call acquires it with a
      // 15000 ms timeout, after which that acquisition releases itself. The screen is therefore
      // kept at least dimly lit until 15 seconds after the latest call.
      if (_wakeLock == null) {
         PowerManager pm = (PowerManager)AgentryAndroidClient.getInstance().getSystemService(Context.POWER_SERVICE);
         _wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
      }
      
      _wakeLock.acquire(15000);
   }

   /**
    * BasePathForExternalData - returns the base directory location for the
    *  external data files
    * @param externalDataBasePath - a specific data location or the default base path 
    * @return data location absolute path as a string
    */
   @Override
   protected String getBasePathForExternalData(ExternalDataBasePath externalDataBasePath) {
      String path;

      // Path_Absolute yields an empty base. Any value without a case of its own falls back to the
      // application files directory, the same as Path_ApplicationDir.
      switch (externalDataBasePath) {
         case Path_Absolute:
            path = "";
            break;
         case Path_ApplicationDir:
            path = AgentryAndroidClient.getInstance().getBaseContext().getFilesDir().getAbsolutePath();
            break;
         case Path_DCIM:
            // The DCIM and Downloads cases use the shared public directories on external storage.
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            break;
         case Path_Downloads:
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            break;
         case Path_ExternalStorage:
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            break;
         default:
            path = AgentryAndroidClient.getInstance().getBaseContext().getFilesDir().getAbsolutePath();
         }

      return path;
   }

   @Override
   protected ExternalDataBasePath getDefaultExternalDataBasePath() {
      return ExternalDataBasePath.Path_ApplicationDir;
   }

   @Override
   public void  getDeviceGcmRegId() {
      AgentryAndroidClient.getInstance().getDeviceGcmRegId();
   }

    @Override
    protected TimeZoneInfo getTimeZone() {
        TimeZone tzDefault = TimeZone.getDefault();
        // Daylight saving is checked for the current moment, and that result chooses between the
        // standard and daylight display names.
        boolean isDayLightSaving = tzDefault.inDaylightTime(new Date());
        String timeZoneName = tzDefault.getDisplayName(isDayLightSaving, TimeZone.LONG);
        
        // Adding timezone ID along with the DisplayName.
        timeZoneName += "|" + Calendar.getInstance().getTimeZone().getID();
        
        // The name holds the long display name, a vertical bar, then the zone ID, with the
        // daylight flag passed alongside.
        TimeZoneInfo timeZone = new TimeZoneInfo(timeZoneName, isDayLightSaving);
        
        return timeZone;
    }

   @Override
   public boolean openURL(String url) {
      return AgentryAndroidClient.getInstance().openURL(url);
   }

   @Override
   public String getDeviceID() {
      SharedPreferences prefs = AgentryAndroidClient.getInstance().getBaseContext().getSharedPreferences
         (AgentryAndroidClient.getInstance().AGENTRY_PREFS,
          Context.MODE_PRIVATE);

      // Returns null until setDeviceID has stored a value.
      return prefs.getString(Device_ID_Prefs, null);
   }

   @Override
   public void setDeviceID(String deviceID) {
      SharedPreferences prefs = AgentryAndroidClient.getInstance().getBaseContext().getSharedPreferences
         (AgentryAndroidClient.getInstance().AGENTRY_PREFS,
          Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(Device_ID_Prefs, deviceID);
      // commit makes the new ID visible to getDeviceID as soon as this method returns.
      editor.commit();
   }

    @Override
    public CertificateValidationResult validateServerCertificate(byte[] certificate, String certificateHostName) {
       // Delegates certificate checking to the client singleton and returns its result unchanged.
       return AgentryAndroidClient.getInstance().validateServerCert(certificate, certificateHostName);
    }

    @Override
    public String getClientCertificatePath() {
        return AgentryAndroidClient.getInstance().getClientCertificatePath();
    }
}
