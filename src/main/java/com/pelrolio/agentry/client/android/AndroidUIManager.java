package com.pelrolio.agentry.client.android;

import android.os.Handler;
import android.util.Log;

import com.sap.mobile.platform.client.openui.security.CredentialManagerActivity;
import com.pelrolio.agentry.client.android.supportability.AgentryE2ETraceManager;
import com.pelrolio.agentry.client.android.ui.AgentryActivity;
import com.pelrolio.agentry.client.android.ui.builtin.AboutBoxActivity;
import com.pelrolio.agentry.client.android.ui.builtin.IdleTimeoutActivity;
import com.pelrolio.agentry.client.android.ui.builtin.LoginActivity;
import com.pelrolio.agentry.client.android.ui.builtin.ModuleMenuActivity;
import com.pelrolio.agentry.client.android.ui.builtin.PasswordChangeActivity;
import com.pelrolio.agentry.client.android.ui.builtin.ServerSelectionActivity;
import com.pelrolio.agentry.client.android.ui.builtin.TransmitActivity;
import com.pelrolio.agentry.client.android.ui.helpers.AgentrySoundNotification;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryTextNotification;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.ListTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.ListTransactionTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.OverlayScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.TabbedScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.TileScreenSet;
import com.pelrolio.agentry.client.android.ui.screensets.WizardScreenSetActivity;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ExternalNotification;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.AboutBoxModelController;
import com.pelrolio.agentry.core.mvc.AboutBoxView;
import com.pelrolio.agentry.core.mvc.CredentialManagerModelController;
import com.pelrolio.agentry.core.mvc.CredentialManagerView;
import com.pelrolio.agentry.core.mvc.IdleTimeoutModelController;
import com.pelrolio.agentry.core.mvc.IdleTimeoutView;
import com.pelrolio.agentry.core.mvc.LoginModelController;
import com.pelrolio.agentry.core.mvc.LoginView;
import com.pelrolio.agentry.core.mvc.ModelController;
import com.pelrolio.agentry.core.mvc.ModuleMenuModelController;
import com.pelrolio.agentry.core.mvc.ModuleMenuView;
import com.pelrolio.agentry.core.mvc.PasswordChangeModelController;
import com.pelrolio.agentry.core.mvc.ServerSelectionModelController;
import com.pelrolio.agentry.core.mvc.ServerSelectionView;
import com.pelrolio.agentry.core.mvc.TransmitModelController;
import com.pelrolio.agentry.core.mvc.TransmitView;
import com.pelrolio.agentry.core.mvc.View;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetView;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceManagerAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

// Class AndroidUIManager
// This class handles requests that involve UI dialog manipulation.
public class AndroidUIManager extends ClientUIManagerInterop
{
	static final String TAG = "AndroidUIManager";
  static final Boolean LOG = false; // set to false for production runs

	/** private data */
  private Handler _handler;                 // a handler associated with the UI thread
                                            // - to post delayed tasks from the UI thread
  private AgentrySoundNotification _notify; // a helper class to play sounds and vibrate the device
  
  /** Constructor */
  protected AndroidUIManager ()
  {
    // perform any preliminary initializations required
    if ( LOG ) Log.i(TAG, "calling new Handler()");
    // new Handler() binds to the Looper of the constructing thread, so the delayed posts in
    // runOnUiThread reach the UI thread only if this constructor runs there.
    _handler = new Handler ();
    _notify = new AgentrySoundNotification ();
  }
  

  /**
   * The activity is launched through the client rather than built here, so no view object exists
   * to hand back and callers always get null. The other activity-backed create methods follow the
   * same pattern.
   */
  public AboutBoxView createAboutBoxUI(AboutBoxModelController interop)
  {
  	final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
  	client.displayManagedActivity (interop, AboutBoxActivity.class, AgentryAndroidClient.GENERATE_ID);
  	return null;
  }
  
  public View createPasswordChangeUI(PasswordChangeModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, PasswordChangeActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  public DetailScreenView createDetailScreenUI(DetailScreenModelController modelController, ScreenSetView screenSetView)
  {
    return new DetailScreen (modelController, screenSetView);
  }
  
  public ListTileDetailScreenView createListTileDetailScreenUI(ListTileDetailScreenModelController modelController, ScreenSetView screenSetView)
  {
      return new ListTileDetailScreen(modelController, screenSetView);
  }
  
  public ListTransactionTileDetailScreenView createListTransactionTileDetailScreenUI (ListTransactionTileDetailScreenModelController modelController, ScreenSetView screenSetView)
  {
    return new ListTransactionTileDetailScreen(modelController, screenSetView);
  }
  
  public LoginView createLoginUI(LoginModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    // Unlike the other activity-backed screens, this one has a fixed ID rather than a generated one.
    client.displayManagedActivity(interop, LoginActivity.class, AgentryAndroidClient.LOGIN_ACTIVITY_ID);
    return null;
  }

  
  public IdleTimeoutView createIdleTimeoutUI(IdleTimeoutModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, IdleTimeoutActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }

  public ModuleMenuView createModuleMenuUI(ModuleMenuModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, ModuleMenuActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  public OverlayScreenSetView createOverlayScreenSetUI(OverlayScreenSetModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, OverlayScreenSetActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  public ServerSelectionView createServerSelectionUI(ServerSelectionModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, ServerSelectionActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  public CredentialManagerView createCredentialManagerView (CredentialManagerModelController modelController)
  {
  	// The credential manager view is a plain object rather than an activity launch, so it is
  	// returned directly.
  	return new AgentryAndroidCredentialManager (modelController);
  }
 
  public TabbedScreenSetView createTabbedScreenSetUI(TabbedScreenSetModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, TabbedScreenSetActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  /**
   * Unlike createTabbedScreenSetUI, this builds the view directly on the client's base context and
   * returns it instead of launching an activity.
   */
  public TabbedScreenSetView createTileScreenSetUI(TabbedScreenSetModelController interop)
  {
    return new TileScreenSet (AgentryAndroidClient.getInstance().getBaseContext(), interop);
  }
  
  public DetailScreenView createTileDetailScreenUI(DetailScreenModelController modelController, ScreenSetView screenSetView)
  {
    return new DetailScreen (modelController, screenSetView);
  }
  
  public TransmitView createTransmitUI(TransmitModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, TransmitActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  public WizardScreenSetView createWizardScreenSetUI(WizardScreenSetModelController interop)
  {
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayManagedActivity(interop, WizardScreenSetActivity.class, AgentryAndroidClient.GENERATE_ID);
    return null;
  }
  
  
  // --- support routines
  public ScreenResult displayMessageDialog(final String title,
                                           final String message,
                                           final int buttons,
                                           final String okButtonText,
                                           final String cancelButtonText,
                                           final int showAgainDays)
  {
    // No dialog is shown when the UI is hidden or buttons is zero or negative; the caller then
    // gets UI_CANCEL as if the user had cancelled.
    ScreenResult result;
    if ( AgentryAndroidClient.isUIVisible() && buttons > 0 )
      try
      {
        // The dialog call is passed through runOnUiThreadAndWait, and the dialog's ScreenResult
        // becomes this method's return value.
        result = runOnUiThreadAndWait (new Callable<ScreenResult>()
        {
          public ScreenResult call()
          {
            return AgentryAndroidClient.getInstance().displayMessageDialog (title, message, buttons,
                                                                            okButtonText, cancelButtonText,
                                                                            showAgainDays);
          }
        });
      }
      catch( ExecutionException e )
      {
        // Rethrown unchecked so the method keeps a signature without checked exceptions.
        throw new RuntimeException(e);
      }
    else
      result = ScreenResult.UI_CANCEL; // UI not visible or no buttons to push

    return result;
  }

  public void cancelMessageDialog()
  {
    try
    {
      AgentryAndroidClient.getInstance().cancelMessageDialog();
    }
    catch( RuntimeException e )
    {
      throw new RuntimeException(e);
    }
  }

  public boolean displayModuleMenuScreen ()
  {
    assert (false): "displayModuleMenuScreen is not implemented";
    return false;
  }
  
  public void displaySplashActivity ()
  {
    if ( LOG ) Log.i(TAG, "displaySplashActivity()");
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displaySplashActivity ();
  }
  
  public void displayStartupActivity ()
  {
    if ( LOG ) Log.i(TAG, "displayStartupActivity()");
    final AgentryAndroidClient client = AgentryAndroidClient.getInstance();
    client.displayStartupActivity ();
  }
  
  public void doNotificationExternals (ExternalNotification notification)
  {
    final int soundCount = notification.getSoundCount();
    final int soundInterval = notification.getSoundInterval();
    final boolean useSound = notification.isHasSound();
    final boolean useExternal = notification.isUseExternal();
    StringBuffer sbuf;
    if ( LOG )
    {
      sbuf = new StringBuffer ();
      sbuf.append ("doNotificationExternals(");
      sbuf.append (soundCount);
      sbuf.append (", ");
      sbuf.append (soundInterval);
      sbuf.append (", ");
      sbuf.append (useSound);
      sbuf.append (", ");
      sbuf.append (useExternal);
      sbuf.append (", '");
      sbuf.append (notification.getTitle());
      sbuf.append ("', '");
      sbuf.append (notification.getText());
      sbuf.append ("')");
      Log.i(TAG, sbuf.toString());
    }
    // Sound and vibration are requested only when at least one of the two flags is set; the text
    // notification below is decided separately, so both can happen.
    if ( useSound || useExternal )
    {
      _notify.play (soundCount, soundInterval, useSound, useExternal);
    }
    
    // if the notification has a title and text
    // and the UI thread is not currently visible, create an Android notification
    if ( !AgentryAndroidClient.isUIVisible() )
    {
      final String title = notification.getTitle();
      final String text = notification.getText();
      
      // Both title and text must be non-null; otherwise no system notification is posted.
      if ( title!=null && text!=null )
        AgentryTextNotification.postNotification (title, text);
    }
  }
  
  /**
   * Three paths. On the UI thread, r runs inline unless requiresIdleForeground is set. Off the UI
   * thread, r is handed to an activity, and requiresIdleForeground is ignored.
   */
  public void runOnUiThread (Runnable r, boolean requiresIdleForeground)
  {
    if ( AgentryAndroidClient.getInstance().isCurrentThreadTheUiThread() )
    {
      // if the thread that issued the request to run on the UI thread IS in
      // fact the UI thread - run the request immediately or post it with a short delay
      if ( requiresIdleForeground )
      {
        if ( LOG ) Log.i(TAG, "create new Handler()");
        if ( _handler == null )
        {
          if ( LOG ) Log.i(TAG, "calling new Handler()");
          _handler = new Handler ();
        }
        // Posting instead of calling r.run() lets the current UI-thread work finish before r runs.
        final long delayMilliSeconds = 50;
        if ( LOG ) Log.i(TAG, "call handler.postDelayed() - " + delayMilliSeconds + " milli-seconds");
        _handler.postDelayed (r, delayMilliSeconds);
        if ( LOG ) Log.i(TAG, "done handler.postDelayed()");
      }
      else
        r.run ();
    }
    else
    {
      // Activity.runOnUiThread posts r when called from another thread, so this path returns
      // without waiting for r to finish.
      AgentryActivity frontActivity = AgentryAndroidClient.getInstance().getFrontActivity();
      
      // the front activity may not be set yet - wait briefly for one to become available
      for ( int tries = 0; frontActivity == null && tries < 50; tries++ ) {
			// 50 tries of 50 ms waits about 2.5 seconds at most. An interrupt only cuts one sleep
			// short; polling continues.
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
			frontActivity = AgentryAndroidClient.getInstance().getFrontActivity();
      }

      if(frontActivity != null) {
	      frontActivity.runOnUiThread(r);
      } else {
    	  // the front activity might still be null, e.g. while the idle timeout timer is firing but
    	  // hasn't yet had a chance to display the timeout UI
    	  // as a fail safe, use the credential manager's activity to do work on the UI thread
    	  CredentialManagerActivity credMgrActivity = AgentryAndroidClient.getInstance().getCredentialManagerActivity();
    	  
    	  if(credMgrActivity != null) {
    		  credMgrActivity.runOnUiThread(r);
    	  } else {
    		  // Reached only when neither a front activity nor a credential manager activity
    		  // exists after the wait. In that case r never runs.
    		  throw new IllegalStateException("There is no front activity to use to run something on the UI thread");
    	  }
      }
    }
  }
  
  public void stopNotificationExternals ()
  {
    if ( LOG ) Log.i(TAG, "stopNotificationExternals()");
    _notify.stop ();
  }

  /**
   * Notifies the client that a model controller has been invalidated, so that
   * UI events are no longer sent off to it.
   */
  public void agentryModelControllerInvalidated (ModelController modelController)
  {
  	AgentryAndroidClient.getInstance().invalidateModelController(modelController);
  }


  @Override
  public void setClientBeingRestored() 
  {
    AgentryAndroidClient.getInstance().setClientBeingRestored();
  }


/**
 * Each call builds a new trace manager; nothing is cached here.
 */
public AgentryE2ETraceManagerAdapter createE2ETraceManager() {
   return new AgentryE2ETraceManager();
}
  
  /** 
   * a class for controlling idle timeout events in Android. Its run() method wakes up
   * once every five seconds and checks whether the idle timeout period has been exceeded.
   * If it has, the idle timeout UI is displayed and the thread stops. If the thread is
   * interrupted before the period is exceeded, it stops and a new instance is launched.
   */
  public static class IdleTimeoutWaiter extends Thread
  {
    /**
     * Wall-clock time from System.currentTimeMillis(), so a change to the device clock shifts the
     * measured idle time.
     */
    private long _lastUsed; // in milliseconds
    private long _period;   // in milliseconds
    private boolean _stop;  // set when this class' instance should terminate
                            // itself - to be used by a single spawned "child" thread
    
    /**
     * The Constructor
     * @param period - the idle period for the running thread in milliseconds
     */
    public IdleTimeoutWaiter (long period)
    {
      _period = period;
      _stop = false;
    }
    
    /**
     * the entry point of any spawned thread
     */
    public void run ()
    {
      // The idle period counts from the moment this thread starts, not from construction.
      resetIdleTimeoutCounter();
      long timePassed;
      do
      {
        // Sampled before the sleep and checked after it, so a timeout is seen up to about two
        // sleeps late. With a 60000 ms period and last use at 0, the sample at 60 s is not greater
        // than 60000, the one at 65 s is, and the UI appears near 70 s.
        timePassed = System.currentTimeMillis () - _lastUsed;
        try
        {
          Thread.sleep (5000);
        }
        catch( InterruptedException e )
        {
          // An interrupt while still under the period replaces this waiter with a fresh one, which
          // restarts the count. An interrupt after the period is ignored, and the check below
          // shows the timeout UI.
          if ( timePassed < _period )
          {
            // if the time passed is less than the threshold, then kill myself
            // and replace myself with a new IdleTimeoutWaiter	  
            stopMe();
            AgentryAndroidClient.getInstance().startIdleTimeoutWaiter();
          }  
        }	    
        // The comparison is strict: exactly equal to the period does not yet count as idle.
        if ( timePassed > _period )
        {
          if ( LOG ) Log.i(TAG, "Idle timeout threshold exceeded");
          ClientUIManagerInterop.getInstance().displayIdleTimeoutUI ();
          // The loop ends once the UI is requested; a new waiter must be started to watch again.
          stopMe();
        }
      } while ( !_stop ); // do-while
    }
    
    /**
     * reset the idle timeout counter to count again from the last used
     * point
     */
    public synchronized void resetIdleTimeoutCounter ()
    {
      _lastUsed = System.currentTimeMillis();
    }
    
    /**
     * set the flag that stops this thread
     */
    public synchronized void stopMe ()
    {
      _stop = true;
    }
  } // IdleTimeoutWaiter
}
