package com.pelrolio.agentry.client.android;

import com.pelrolio.agentry.core.AgentryCore;
import com.pelrolio.agentry.core.ClientAppManagerInterop;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform specific implementation of ClientAppManager.
 * This class handles the control of the android main application activity.
 */
public class AndroidAppManager extends ClientAppManagerInterop {

   /**
    * Set to false by startCore and to true by exitCore. It stays true until the next startCore.
    */
   private boolean _stopOrExitCore;

   /**
    * Raw image bytes kept in memory for the life of this manager, with no size limit. Caching the
    * same ID again replaces the earlier data. Entries leave only through the remove calls.
    */
   private Map<String, byte[]> _bitmapCache = new HashMap<String, byte[]>();

   /**
    * Starts the core.
    */
   @Override
   public void startCore() {
      _stopOrExitCore = false;
      AgentryCore.startCore();
   }

   /**
    * Exits the core.
    *
    * @param killProcess flag to determine whether to terminate the main process. Note: If set to false, it is the responsibility of the platform to terminate the process
    */
   @Override
   public void exitCore(boolean killProcess) {
      // Raised before the core exits, so anything checking getStoppingOrExitingCore during
      // shutdown already sees true.
      _stopOrExitCore = true;
      AgentryCore.exitCore();

      if (killProcess) {
         // The process is killed only after exitCore has returned.
         android.os.Process.killProcess(android.os.Process.myPid());
      }
   }

   /**
    * Returns the count of activities for the application.
    * <p>
    * For android, it asks the android client for the count of activities.
    *
    * @return count
    */
   @Override
   public long getActivityCount() {
      return AgentryAndroidClient.getInstance().getActivityCount();
   }

   /**
    * Implementation for the android client.
    * <p>
    * return the flag indicating if the client is in the midst of stopping or exiting.
    *
    * @return boolean true if in the process of stopping or exiting the core. Otherwise, false.
    */
   @Override
   public boolean getStoppingOrExitingCore() {
      return _stopOrExitCore;
   }
   
   @Override
   public void removeCachedImage(String imageID)
   {
      _bitmapCache.remove(imageID);
   }

   @Override
   public void removeAllCachedImages()
   {
      _bitmapCache.clear();
   }
   
   @Override
   public byte[] getCachedBitmapData(String imageID)
   {
      return _bitmapCache.get(imageID);
   }

   @Override
   public void cacheBitmapData(String imageID, byte[] bitmapData)
   {
      _bitmapCache.put(imageID, bitmapData);
   }
}
