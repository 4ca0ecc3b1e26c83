/*
 * Bridges the native core and the Android UI as a process-wide singleton that onCreate publishes
 * through getInstance. The core registers model controllers with displayManagedActivity under
 * numeric IDs carried in intent extras, and activities fetch them back with getManagedObject.
 * Activities report their lifecycle through setActivityCreated, setActivityResume and
 * setActivityDestroyed, which keep the front activity used as parent for new screens and dialogs,
 * flush a pending dialog and queued restore intents, and start or stop the idle-timeout thread.
 * startup copies bundled database and certificate assets before loading the native libraries and
 * starting the core with the resulting paths. Server certificates are checked by hostname, then
 * the platform trust store, then a bundled certificate, and barcode calls delegate to an
 * input-channel manager built in onCreate.
 */
package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.sap.maf.tools.formatters.ResourceIdResolver;
import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelAdapter;
import com.sap.mobile.platform.client.openui.security.CredentialManagerActivity;
import com.sap.mobile.platform.client.openui.security.CredentialManagerModel;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.ui.AgentryActivity;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.AgentryDialogFragment;
import com.pelrolio.agentry.client.android.ui.builtin.IdleTimeoutActivity;
import com.pelrolio.agentry.client.android.ui.builtin.LoginActivity;
import com.pelrolio.agentry.client.android.ui.builtin.SplashActivity;
import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;
import com.pelrolio.agentry.client.android.ui.helpers.BarcodeScannerHelper;
import com.pelrolio.agentry.client.android.ui.helpers.Values;
import com.pelrolio.agentry.client.android.ui.screensets.BaseScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.OverlayScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.TaskManager;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ToastManager;
import com.pelrolio.agentry.core.AgentryCore;
import com.pelrolio.agentry.core.CertificateValidationResult;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.ModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AgentryAndroidClient extends Application
{
    /**
     * Log tag used by every logging call in this class; all of them are guarded by LOG.
     */
    public static final String TAG = "AgentryAndroidClient";
    /**
     * Assigned in onCreate; getInstance throws until then, so static callers must run after the
     * Application has been created.
     */
    private static AgentryAndroidClient _instance;
    /**
     * Id of the thread that ran onCreate, which is the main thread; isCurrentThreadTheUiThread
     * compares against it.
     */
    private long _uiThreadID;
    /**
     * Constant false, so every if(LOG) branch is skipped and nothing is logged unless this is
     * changed.
     */
    public static final Boolean LOG = false;

    /**
     * While true, displayManagedActivity queues non-module-menu intents in _intents instead of
     * starting them; setActivityResume replays the queue and resets this flag.
     */
    private boolean _isClientBeingRestored;
    /**
     * Intents held during a restore, replayed in insertion order by startAllRestoredActivities.
     */
    private ArrayList<Intent> _intents   = new ArrayList<Intent>();
    /**
     * Dialog created while no usable front activity existed; it is shown and cleared by the next
     * setActivityResume, or cancelled by cancelMessageDialog.
     */
    private AgentryDialogFragment _messageDialog;
    /**
     * Filled by loadApplicationStyles; getApplicationTabStyle hands out copies rather than this
     * object.
     */
    private Styles _applicationTabStyle;
    /**
     * Set at the start of startup so that later calls to startup do nothing.
     */
    private boolean _startedCore;
    /**
     * Held only for the getter and setter below; this class never reads it otherwise.
     */
    private CredentialManagerActivity _activity;

    /**
     * Created in onCreate, so it is null before the Application exists.
     */
    ToastManager _toastManager;
    TaskManager _taskManager;

    private CredentialManagerModel _credentialManagerModel;
    /**
     * Set by startup when the OS release check matches, in place of loading the native core;
     * exposed through isInvalidOS.
     */
    private boolean _invalidOS;

    /**
     * Recorded by copyDatabaseAssets when a .pfx or .p12 client certificate is bundled; otherwise
     * it stays null unless setClientCertificatePath is called.
     */
    private String _clientCertificatePath;
    /**
     * _dBPath is always set by copyDatabaseAssets; the demo and recovery paths below are set only
     * if the database directory exists or can be created, and are passed to
     * AgentryCore.initializeCore as they are.
     */
    private String _dBPath;
    private String _demoDBPath;

    private String _recoveryDBPath;
    private String _recoveryDemoDBPath;

    /** View on the stack to be used as a parent */
    private AgentryActivity                  _frontActivity;

    /** Possibility to use the UI thread from core */
    Handler                                  _handler;

    /** Used to set the idleTimeout seconds **/
    private int _idleTimeoutvalueSecs = -1;

    /** Used to keep the thread active to manage the timeout.*/
    private AndroidUIManager.IdleTimeoutWaiter _idleTimeoutWaiter;

    /**
     * Only ever set to true here; this class has no reset.
     */
    private static Boolean _moduleMenuShown = false;
    /**
     * Static flag toggled by setUIVisible and setUIHidden; this class does not read it itself.
     */
    private static boolean _isUIVisible;

    /** Represents user's interaction by reseting the idle timeout counter **/
    public void touch()
    {
        // The waiter is null when the timeout is not positive or when a login or idle-timeout
        // screen is in front, so a touch then has no effect.
        if (_idleTimeoutWaiter != null)
        {
            _idleTimeoutWaiter.resetIdleTimeoutCounter();
        }
    }
    
    /**
     * Passes a newly received push registration id to the core, which sends it to the server.
     */
    public static void gcmSendRegIdToServer(String gcmDeviceId) {
        ClientAppManagerInterop.getInstance().sendNewGcmRegIDToServer(gcmDeviceId);
    }
    
    /**
     * Returns a reference to this class.
     * @return the application instance
     */
    public static AgentryAndroidClient getInstance()
    {
        if (_instance == null)
        {
            throw new IllegalStateException("Can't access AgentryAndroidClient instance before core has created it");
        }

        return _instance;
    }
    
    public static Boolean getModuleMenuShown() {
        return _moduleMenuShown;
    }

    /**
     * Forwards the notification to the core interop; nothing is handled on the Android side here.
     */
    public static void handleRemoteNotification()
    {
        ClientAppManagerInterop.getInstance().handleRemoteNotification();
    }
        
    public static boolean isUIVisible() {
        return _isUIVisible;
    }
    
    public static void setModuleMenuShown() {
        _moduleMenuShown = true;
    }
    
    public static void setUIHidden() {
        _isUIVisible = false;
    }
    
    public static void setUIVisible() {
        _isUIVisible = true;
    }
    
    /**
     * The channel is initialized on every scan request, but the orientation is locked and the UI
     * launched only when the adapter supplies a UI intent; otherwise the callback is not invoked
     * here.
     */
    public void barcodeInitiateScan(BaseScreenSetActivity<? extends ScreenSetModelController> act, ResultCallback resultCallback) {
        // Requires onCreate to have built _alternateInputChannelManager; before that this
        // dereference fails.
        _alternateInputChannelManager.initializeChannel();
        if ( _alternateInputChannelManager.getAlternateInputChannelUIIntent() != null ) {
            lockScreenOrientation(act);
            _alternateInputChannelManager.startAlternateInputChannelUI(act, resultCallback);
        }
    }
    
    /**
     * Adapters that are BroadcastReceivers are registered against the given activity here and must
     * be paired with barcodeScannerDestroyed, which unregisters them.
     */
    public void barcodeScannerCreated(Activity act) {
        AlternateInputChannelAdapter iAlternateInputChannelAdapter = _alternateInputChannelManager.getAdapter();
        if (iAlternateInputChannelAdapter instanceof BarcodeScannerHelper) {
            ((BarcodeScannerHelper)iAlternateInputChannelAdapter).scannerCreated(act);
        }
        if ( iAlternateInputChannelAdapter instanceof BroadcastReceiver ) {
            _alternateInputChannelManager.registerAlternateInputChannel(
                            (BroadcastReceiver) iAlternateInputChannelAdapter,act);
        }
    }
    
    /**
     * Shuts the channel down before unregistering, so no further broadcasts reach an adapter that
     * has stopped.
     */
    public void barcodeScannerDestroyed(BaseScreenSetActivity<? extends ScreenSetModelController> act) {
        AlternateInputChannelAdapter iAlternateInputChannelAdapter = _alternateInputChannelManager.getAdapter();
        iAlternateInputChannelAdapter.shutdownChannel();
        if ( iAlternateInputChannelAdapter instanceof BroadcastReceiver ) {
            _alternateInputChannelManager.unregisterAlternateInputChannel(
                            (BroadcastReceiver) iAlternateInputChannelAdapter,act);
        }
        
    }
    
    /**
     * Only the built-in BarcodeScannerHelper reacts; a custom adapter configured through Values
     * gets no ready notification.
     */
    public void barcodeScannerReady(BaseScreenSetActivity<? extends ScreenSetModelController> act, ResultCallback resultCallback) {
        AlternateInputChannelAdapter iAlternateInputChannelAdapter = _alternateInputChannelManager.getAdapter();
        if (iAlternateInputChannelAdapter instanceof BarcodeScannerHelper) {
            ((BarcodeScannerHelper)iAlternateInputChannelAdapter).scannerReady(act, resultCallback);
        }
    }
    
    /**
     * As with scannerReady, only the built-in helper can hide a scanner; other adapters ignore
     * this call.
     */
    public void barcodeScannerHidden(BaseScreenSetActivity<? extends ScreenSetModelController> act) {
        AlternateInputChannelAdapter iAlternateInputChannelAdapter = _alternateInputChannelManager.getAdapter();
        if (iAlternateInputChannelAdapter instanceof BarcodeScannerHelper) {
            ((BarcodeScannerHelper)iAlternateInputChannelAdapter).hideScanner(act);
        }
        
    }
   
    /**
     * The manager decides whether the request and result codes belong to the scanner and returns
     * the scanned text it extracts.
     */
    public String barcodeParseActivityResult(int requestCode, int resultCode, Intent intent) {
        return _alternateInputChannelManager.parseActivityResult(requestCode, resultCode, intent);
    }
   
    public boolean isBarcodeScannerAvailable() {
        return _alternateInputChannelManager.isChannelAvailable();
    }
    
    
    /**
     * Sentinel telling displayManagedActivity to allocate the next ID from _lastObjectID instead
     * of using the caller's value.
     */
    public static final long GENERATE_ID = 0;
    public static final String ACTIVITY_FAKE_MC_KEY = "com.pelrolio.agentry.client.android.mockModelControllerID";
    /**
     * Extras key under which displayManagedActivity stores the controller ID; the started activity
     * reads it to call getManagedObject.
     */
    public static final String ACTIVITY_MC_INTEROP_KEY = "com.pelrolio.agentry.client.android.coreInterfaceID";
    
    /**
     * Manages a list of interface objects
     */
    private Map<Long, ModelController> _nativeObjects = new HashMap<Long, ModelController>();
    /**
     * Next ID handed out for GENERATE_ID requests; it starts at 10, so IDs 10, 11, 12 follow in
     * order and fixed IDs below 10, such as LOGIN_ACTIVITY_ID, cannot collide with them.
     */
    private long _lastObjectID = FIRST_GENERATED_ID;
    static final long FIRST_GENERATED_ID = 10;

    /**
     * Fixed ID below FIRST_GENERATED_ID, reserved for the login activity.
     */
    public static final long LOGIN_ACTIVITY_ID = 1;

    /**
     * Displays a view on the native side.
     * WARNING : if ID < 10 will crash, check the next available ID on core side.
     * @param activityMC model controller of the activity
     * @param activityClass the activity class
     * @param withID ID of the activity, or GENERATE_ID to generate one
     */
    public void displayManagedActivity(ModelController activityMC, Class<? extends AgentryActivityWithModelController<? extends ModelController>> activityClass, long withID) // TODO, check which objects we allocate and what we return after allocating the object.
    {
        // Example: withID 0 with _lastObjectID at 12 uses 12 and leaves 13 for the next call;
        // withID 1 uses 1 and leaves the counter alone.
        long activityID = withID;

        if (withID == GENERATE_ID)
        {
            // Post-increment: the current value is used and the counter advances, so IDs are not
            // reused even after invalidateModelController removes an entry.
            activityID = _lastObjectID++;
        }
        
        if(LOG) Log.i(TAG, "displayManagedActivity(" + activityClass.getName() +"), ID=" + activityID);

        // Registering before the activity starts ensures the controller is in the map when the
        // activity looks up its ID; an existing entry with the same explicit ID is replaced.
        _nativeObjects.put(activityID, activityMC);
        Intent anIntent = new Intent();
        Bundle bundle= new Bundle();
        bundle.putLong(ACTIVITY_MC_INTEROP_KEY, activityID);
        anIntent.putExtras(bundle);

        anIntent.setClass(this, activityClass);
        anIntent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        // During a restore only the module menu is started at once; every other activity is queued
        // and replayed from setActivityResume once a front activity has resumed.
        if (_isClientBeingRestored)// TODO,
                                                                        // ModuleMenu
                                                                        // needs
                                                                        // to
                                                                        // be
                                                                        // called,
                                                                        // hence
                                                                        // we
                                                                        // should
                                                                        // clear
                                                                        // all
                                                                        // activities
                                                                        // so
                                                                        // we
                                                                        // need
                                                                        // to
                                                                        // reshow
                                                                        // them.
        {
            // The match is on the fully qualified class-name string, so renaming or moving the
            // module menu class changes this branch.
            if (!activityClass
                    .getName()
                    .contentEquals(
                            "com.pelrolio.agentry.client.android.ui.builtin.ModuleMenuActivity"))
            {
                _intents.add(anIntent);
            }
            else
            {
                // Starting from the front activity places the new screen on that activity's task.
                if (_frontActivity != null)
                {
                    _frontActivity.startActivity(anIntent);
                }
                else
                {
                    // An Application context is not an activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(anIntent);
                }
            }
        }
        else
        {
            // Same launch rule as the restore branch: the front activity is the parent when
            // present, otherwise the application context with a new task.
            if (_frontActivity != null)
            {
                _frontActivity.startActivity(anIntent);
            }
            else
            {
                anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(anIntent);
            }
        }
    }

    /**
     * Called only from setActivityResume right after the front activity is set, so
     * getFrontActivity is non-null here; the caller clears the list afterwards.
     */
    private void startAllRestoredActivities()
    {
        for (Intent iIntent : _intents)
        {
            if(LOG) Log.i(TAG, "Now starting up : " + iIntent.toString());
            getFrontActivity().startActivity(iIntent);
        }
    }

    /**
     * Displays an OK/Cancel dialog.
     * A button code is used to specify which button should be shown.
     * @param title Dialog title
     * @param message Dialog message
     * @param buttonCode Dialog buttons
     * @param okButtonText Text for custom OK button
     * @param cancelButtonText Text for custom cancel button
     * @param icon Dialog icon
     * @return the result of the dialog
     */
    public ScreenResult displayMessageDialog(String title, String message, int buttonCode, String okButtonText, String cancelButtonText, int icon)
    {
        // A new dialog replaces the field, so a pending dialog that was never shown is dropped.
        _messageDialog = new AgentryDialogFragment();
        _messageDialog.setupDialog(title, message, buttonCode, okButtonText, cancelButtonText, icon);
        //Need to keep a reference for when AgentryDialogFragment.modal() gets called.
        AgentryDialogFragment aDialog = _messageDialog;
        // If there is no front activity or it is finishing, the dialog stays in _messageDialog and
        // is shown by the next setActivityResume. The local reference keeps modal() reachable after
        // the field is cleared.
        if(getFrontActivity() != null && !getFrontActivity().isFinishing())
        {
            getFrontActivity().showDialogFragment(_messageDialog);
            _messageDialog = null;
        }
        
        // The dialog's result comes from modal() on the local reference, which works whether the
        // dialog was shown now or left pending.
        return aDialog.modal();
    }
    
    /**
     * Acts only on a dialog still pending in the field and not already finished; dialogs already
     * shown were cleared from the field and are unaffected.
     */
    public void cancelMessageDialog() {
        if ((_messageDialog != null) && (!_messageDialog.getQuitModal())) {
            _messageDialog.onCancel();
            _messageDialog = null;
        }
    }
    
    /**
     * Started from the application context, hence the NEW_TASK flag.
     */
    public void displaySplashActivity()
    {
        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    /**
     * Same launch pattern as the splash screen: a new task from the application context.
     */
    public void displayStartupActivity()
    {
        Intent intent = new Intent(getBaseContext(), StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    /**
     * Displays the Credential Manager Activity.
     */
    public void displayCredentialManagerActivity()
    {
        // The credential activity is loaded by name through reflection; if the class is not
        // packaged, the method returns and nothing is shown.
        Class<?> extensionActivity = null;
        try
        {
            extensionActivity = Class
                    .forName("com.sap.mobile.platform.client.openui.security.extensions.AgentryCredentialActivity");
        }
        catch (ClassNotFoundException e)
        {
            return;
        }
       
        // The intent takes the front activity as its context, but it is started from the
        // application with a new task, so a null front activity still gives a valid intent.
        Intent intent = new Intent(getFrontActivity(), extensionActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        
        
    }
    /**
     * Keeps track of the number of created activities.
     */
    private int           _activityCount;

    /**
     * Return activity count.
     * @return int
     */
    public int getActivityCount()
    {
        return _activityCount;
    }
 
    /**
     * Get GCM Registration id
     */
    public void getDeviceGcmRegId() {
        // Registration is requested only when a sender id is configured; a null id means push is
        // not used.
        String senderId = Values.getInstance(this).getGcmProductId();
        // Registration is requested only when a sender ID is configured, through the C2DM REGISTER
        // intent to the push service's package.
        if (senderId != null) {
            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            registrationIntent.setPackage("com.google.android.gms");
            // The broadcast PendingIntent wraps an empty intent and serves only to identify this
            // application to the registration service.
            registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
            registrationIntent.putExtra("sender", senderId);
            startService(registrationIntent);
        }
    }
   
    /**
     * Return current activity.
     * @return
     */
    public AgentryActivity getFrontActivity()
    {
        return _frontActivity;
    }

    /**
     * Returns the Handler to be used to execute on the UI Thread.
     * @return	Handler to UI Thread (Main thread).
     */
    public Handler getHandler()
    {
        return _handler;
    }

    /**
     * Returns null for an ID never registered or already removed by invalidateModelController.
     */
    public ModelController getManagedObject(long coreInterfaceID)
    {
        return _nativeObjects.get(coreInterfaceID);
    }

    public TaskManager getTaskManager()
    {
        return _taskManager;
    }

    public ToastManager getToastManager()
    {
        return _toastManager;
    }

    /**
     * Linear scan comparing by identity; it removes only the first matching ID, so a controller
     * registered under two IDs keeps the other entry.
     */
    public void invalidateModelController(ModelController mc)
    {
        for (Long id : _nativeObjects.keySet())
        {
            if (_nativeObjects.get(id) == mc)
            {
                if(LOG) Log.i(TAG, "invalidatedModelController(mc) : cleaning up ID " + id);
                _nativeObjects.remove(id);
                // Returning right after the removal ends the iteration over keySet, which would
                // otherwise fail after the map was modified.
                return;
            }
        }
        if(LOG) Log.i(TAG, "invalidatedModelController(mc) : could not find  model controller");
    }

    /**
     * Check if the current thread is the UI Thread.
     * @return True if the current Thread is the UI Thread. False otherwise.
     */
    public boolean isCurrentThreadTheUiThread()
    {
        return (this._uiThreadID == Thread.currentThread().getId());
    }

    /**
     * Calls Super.onCreate and sets up the application managers.
     */
    public void onCreate()
    {
        super.onCreate();
        if(LOG) Log.i(TAG,"APP.onCreate()");
        // Published before the managers are built, so getInstance works from here on.
        _instance = this;
        _uiThreadID = Thread.currentThread().getId();
        _toastManager = new ToastManager(this);
        _taskManager = new TaskManager();
        // A Handler created here binds to the current thread's looper, which is the main thread in
        // Application.onCreate, so posted work runs on the UI thread.
        _handler = new Handler();

        // The adapter is chosen and then initialized; every barcode method depends on this manager
        // being built here.
        _alternateInputChannelManager = new AgentryAndroidAlternateInputChannelManager();
        _alternateInputChannelManager.setAdapter(createAlternateInputChannelAdapter());
        _alternateInputChannelManager.initializeAdapter();
    }

    /**
     * Method that is responsible to create the implementation of the alternate input channel
     * adapter. In case that the configuration does not specify a custom implementation
     * then this method will create a default implementation
     * @return a instance of AlternateInputChannelAdapter
     */
    private AlternateInputChannelAdapter createAlternateInputChannelAdapter() {
        // With no configured class name, Class.forName throws NullPointerException, which is
        // caught like the other failures; in each caught case the finally block installs the
        // built-in BarcodeScannerHelper.
        AlternateInputChannelAdapter alternateInputChannelAdapterImpl = null;
        String  alternateInputChannelClassName =
                        Values.getInstance(this).getAlternateInputChannelClassName();

        try {
            if(LOG) Log.i(TAG,"Trying to load the class specified by alt_input_channel_class_name property.");
            // The class needs a public no-argument constructor for newInstance, or an
            // InstantiationException or IllegalAccessException leads to the default.
            Class<?> alternateInputChannelClass = Class.forName(alternateInputChannelClassName);
            alternateInputChannelAdapterImpl =
                (AlternateInputChannelAdapter)alternateInputChannelClass.newInstance();
        } catch ( NullPointerException e ) {
          if(LOG) Log.i(TAG,"No alternate input channel implementation specified. Use the default scanner implementation.");
        } catch ( ClassNotFoundException e ) {
          if(LOG) Log.e(TAG,"The alt_input_channel_class_name property is set but no matching class is provided.");
        }
        catch ( ClassCastException e ) {
          if(LOG) Log.e(TAG,"The " + alternateInputChannelClassName + " class is not an implementation of the AlternateInputChannelAdapter interface.");
        }
        catch (InstantiationException e) {
          if(LOG) Log.e(TAG,"Instantiation of the " + alternateInputChannelClassName + " class has failed.");
        } catch (IllegalAccessException e) {
          if(LOG) Log.e(TAG,"Access to the " + alternateInputChannelClassName + " instance has failed.");
      } finally {
          if ( alternateInputChannelAdapterImpl == null ) {
              alternateInputChannelAdapterImpl = new BarcodeScannerHelper();
          }
      }
        return alternateInputChannelAdapterImpl;
    }

    /**
     * Increments the activity count.
     */
    public void setActivityCreated()
    {
        _activityCount++;
    }

    /**
     * Decrements the activity count and clears the front activity if it was destroyed.
     * @param act the destroyed activity
     */
    public void setActivityDestroyed(AgentryActivity act)
    {
        _activityCount--;

        // Only the current front activity clears the reference; destroying a background activity
        // leaves the front untouched.
        if (_frontActivity == act)
        {
            if(LOG) Log.i(TAG, "Activity " + act.getClass().getName() + " destroyed, clearing front activity.");
            _frontActivity = null;
        }
        else
        {
            if(LOG) Log.i(TAG, "Activity " + act.getClass().getName() + " destroyed.");
        }
    }
    
    /**
     * Starts the waiter only for a positive timeout, and only when no waiter exists or the
     * previous thread has ended, so repeated resumes do not stack threads.
     */
    public void startIdleTimeoutWaiter() {
        if (_idleTimeoutvalueSecs > 0)
        {
            if ((_idleTimeoutWaiter == null) || (!_idleTimeoutWaiter.isAlive()))
            {
                if (LOG) Log.i(TAG, "StartWaiter now working with idleTimeOutValue: " + _idleTimeoutvalueSecs);
                // Seconds become milliseconds: a value of 300 gives 300000 ms.
                _idleTimeoutWaiter = new AndroidUIManager.IdleTimeoutWaiter(_idleTimeoutvalueSecs * 1000);
                _idleTimeoutWaiter.start();
            }
        }
        
    }

    /**
     * Clearing the field after stopMe lets the next startIdleTimeoutWaiter create a fresh thread.
     */
    public void stopIdleTimeoutWaiter() {
        if (_idleTimeoutWaiter != null)
        {
            _idleTimeoutWaiter.stopMe();
            _idleTimeoutWaiter = null;
        }
    }
    
    /**
     * Set activity currently in the front.
     * @param front
     */
    public void setActivityResume(AgentryActivity front)
    {
        // A null front would leave the core without a parent for activities and dialogs, so it is
        // rejected outright.
        if (front == null)
        {
            throw new NullPointerException("Don't set the front activity to null, or we can't access the UI thread from core!");
        }
        // An overlay that was in front and is not already finishing is closed when another
        // activity resumes.
        if ((_frontActivity instanceof OverlayScreenSetActivity))
        {
            OverlayScreenSetActivity act = (OverlayScreenSetActivity) _frontActivity;
            if (!act.isFinishing())
            {
                act.close();
            }
        }

        _frontActivity = front;

        // Login and idle-timeout screens run without the idle-timeout thread; every other screen
        // starts it, subject to the positive-timeout check.
        if ((_frontActivity instanceof IdleTimeoutActivity)
                || (_frontActivity instanceof LoginActivity))
        {
            stopIdleTimeoutWaiter();
        }
        else
        {
            startIdleTimeoutWaiter();
        }

        // A dialog requested while no usable front activity existed is shown now that one has
        // resumed.
        if (_messageDialog != null)
        {
            _frontActivity.showDialogFragment(_messageDialog);
            _messageDialog = null;
        }

        // The restore queue is replayed only after _frontActivity is set, because
        // startAllRestoredActivities launches through it; clearing the queue and the flag lets
        // later displays start directly.
        if (_isClientBeingRestored)
        {
            startAllRestoredActivities();
            _intents.clear();
            _isClientBeingRestored = false;
        }
    }

    public void loadApplicationStyles()
    {
        _applicationTabStyle = new Styles();
        // The style definition comes from the core as a JSON string.
        _applicationTabStyle.parse(ClientUIManagerInterop.getInstance().getApplicationTabStyleJSONString());
    }
    
    /**
     * Returns a new copy on each call so callers can change it without affecting the shared style;
     * before loadApplicationStyles runs, an empty default Styles is returned.
     */
    public Styles getApplicationTabStyle() {
        Styles style = new Styles(); 
        if(_applicationTabStyle != null)
        {
            style.setFrom(_applicationTabStyle);
        }
        return style;
    }
    
    /**
     * Shows the application screen for the given URL.
     * @param url URL to show.
     * @return True if the URL was opened.
     */
    public boolean openURL(String url)
    {
        Intent anIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first prevents an ActivityNotFoundException when no installed
        // app handles the URL; in that case a toast is shown instead.
        if ((anIntent.resolveActivity(getPackageManager())) != null)
        {
            startActivity(anIntent);
        }
        else
        {
            this.getToastManager().show(getResources().getString(R.string.app_not_available));
        }
      
        return true;
    }
    
    public void startup()
    {
        // The flag is set before any work, so a second call returns even if the first failed
        // partway.
        if(!_startedCore)
        {
            _startedCore = true;
            ResourceIdResolver.setPackageName("com.pelrolio.agentry.client.android");
            com.sap.maf.tools.formatters.ResourceIdResolver.setPackageName("com.pelrolio.agentry.client.android");
            // Must run before initializeCore, because it fills the database paths the core
            // receives.
            copyDatabaseAssets();
            // On this exact release string the native core is not loaded and only _invalidOS is
            // flagged, so the core never starts.
            if (Build.VERSION.RELEASE.equals("2.3.3"))
            {
                _invalidOS = true;
            }
            else
            {
                // The shared C++ runtime is loaded before the core library so that the dependency
                // is already present when the core library loads.
                System.load(this.getApplicationInfo().nativeLibraryDir + "/libgnustl_shared.so");
                System.load(this.getApplicationInfo().nativeLibraryDir + "/libAgentryCore.so");
                AgentryCore.initializeCore(AndroidOSManager.class, AndroidAppManager.class, AndroidUIManager.class,
                        Locale.getDefault().toString(), _dBPath, _demoDBPath, _recoveryDBPath, _recoveryDemoDBPath);
                AgentryCore.startCore();
            }
            
        }
    }

    /**
     * This method validates the server cert passed in with the ones in the device
     * If it doesn't find a valid trusted CA in the device, then tries to
     * perform validation of the signature using the branded CA.
     * 
     * @param serverCertBytes The bytes containing the server cert, should be in HTTP header
     * 
     * @return CertificateValidationResult.ValidationSuccess, if the cert is valid
     * and CertificateValidationResult.ValidationFailure, CertificateValidationResult.CertExpired,
     * if the certificate is invalid.
     * 
     */
    CertificateValidationResult  validateServerCert(byte[] serverCertBytes, String hostname) {

        InputStream inStream = null;
        X509Certificate[] x509Server = null;
        boolean ioExceptionOccurred = false;

        try {

            // Steps in order: parse the chain, match the hostname against the first certificate,
            // try the platform trust store, then fall back to the bundled Agentry.cer.
            inStream = new ByteArrayInputStream(serverCertBytes);

            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // generateCertificates reads every certificate in the bytes; their order is kept,
                // and element 0 is treated as the server's own certificate.
                Collection<? extends Certificate> certs = cf.generateCertificates(inStream);
                x509Server = new X509Certificate[certs.size()];
                
                Iterator<? extends Certificate> iter = certs.iterator();
                int index = 0;
                X509Certificate cert = null;
                while (iter.hasNext()) {
                    cert = (X509Certificate)iter.next();
                    x509Server[index] = cert;
                    index++;
                }
                
            } catch (Exception ex) {
                // Any parse failure returns ValidationFailure; the finally block still closes the
                // stream.
                return CertificateValidationResult.ValidationFailure;
            }

        } finally {

            try {
                inStream.close();
            } catch(IOException e) {
                ioExceptionOccurred = true;
            }

            // A return inside finally overrides any return from the try block, so a close failure
            // reports ValidationFailure.
            if (ioExceptionOccurred) {
                return CertificateValidationResult.ValidationFailure;
            }
        }

        // Empty input parses to zero certificates and is rejected here before element 0 is used.
        if (x509Server == null || x509Server.length <= 0)
        {
            return CertificateValidationResult.ValidationFailure;
        }
        
        //Match the hostname & server cert common name.
        if(!validateServerHostName(hostname, x509Server[0]))
        {
            return CertificateValidationResult.HostnameInvalid;
        }
       
        
        // Try default validation
        TrustManagerFactory tmf= null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (tmf == null)
            {
                return CertificateValidationResult.ValidationFailure;
            }
        } catch (NoSuchAlgorithmException e) {
            return CertificateValidationResult.ValidationFailure;
        }
        
        try {
            // Initializing with a null KeyStore makes the factory use the platform's installed
            // trusted CAs.
            tmf.init((KeyStore)null);
        } catch (KeyStoreException e) {
            return CertificateValidationResult.ValidationFailure;
        }
        
        // Takes the first trust manager and treats it as the X.509 one.
        X509TrustManager xtm = (X509TrustManager)tmf.getTrustManagers()[0];
        if (xtm == null)
        {
            return CertificateValidationResult.ValidationFailure;
        }
        
        try {
            // The auth type passed is the server key's algorithm name, for example RSA.
            xtm.checkServerTrusted(x509Server, x509Server[0].getPublicKey().getAlgorithm());           

            return CertificateValidationResult.ValidationSuccess; // here the certificate chain is confirmed
                                          // can go on with the target certificate

        } catch (CertificateException e) {

            // The bundled-certificate fallback runs only if Agentry.cer is packaged; without it, a
            // chain the platform rejects reports SignatureVerificationFailure.
            if (!assetFileExists("Agentry.cer"))
            {
                return CertificateValidationResult.SignatureVerificationFailure;
            }
            
            return checkBrandedCertificate(x509Server);
        }
    }
    
    /**
     * Loads the bundled certificate and validates only the server's own certificate against it; a
     * parse error gives BadCertificate, while an unreadable asset falls through to
     * ValidationFailure.
     */
    private CertificateValidationResult checkBrandedCertificate(X509Certificate[] x509Server) {
        //Check branded certificate
        AssetManager assets = getBaseContext().getAssets();; 
        try {
            InputStream iStream = assets.open("Agentry.cer");

            X509Certificate x509Certificate = null;
            try {
                CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");
                x509Certificate = (X509Certificate)cf.generateCertificate(iStream);
                if (x509Certificate != null)
                {
                    return validateAgainstSingleCert(x509Server[0], x509Certificate);
                }
            }
            catch (CertificateException e1)
            {
                return CertificateValidationResult.BadCertificate;
            }
            finally
            {
                try {
                    iStream.close();
                } catch (IOException e2) {
                    //ignore
                }
            }
        } catch (IOException e) {

        }
                       
        //Branded certificate is missing/invalid
        return CertificateValidationResult.ValidationFailure;
    }
    
    /**
     * The server certificate must be signed directly by the bundled certificate's key, since no
     * intermediate chain is followed; the signature is checked first, then both validity periods.
     */
    private CertificateValidationResult validateAgainstSingleCert(X509Certificate x509Certificate, X509Certificate x509TrustedCA) {
        try 
        {
            //Validate server certificate
            x509Certificate.verify(x509TrustedCA.getPublicKey());
            //check if the server certificate is within the valid period
            x509Certificate.checkValidity();
            //check if the trusted CA is within the valid period
            x509TrustedCA.checkValidity();
            
            return CertificateValidationResult.ValidationSuccess;
        } catch (InvalidKeyException ikEx) {
            if(LOG) Log.d(TAG,"InvalidKeyException: "+x509TrustedCA.getIssuerDN().getName());
            return CertificateValidationResult.SignatureVerificationFailure;
        } catch (NoSuchProviderException nspEx){
            if(LOG) Log.d(TAG,"NoSuchProviderException: "+x509TrustedCA.getIssuerDN().getName());
        } catch (SignatureException sEx){
            if(LOG) Log.d(TAG,"SignatureException: "+x509TrustedCA.getIssuerDN().getName());
            return CertificateValidationResult.SignatureVerificationFailure;
        } catch(CertificateNotYetValidException cnyvEx){
            if(LOG) Log.d(TAG,"CertificateNotYetValidException: "+x509TrustedCA.getIssuerDN().getName());
            return CertificateValidationResult.CertExpired;
        } catch (CertificateExpiredException ceEx) {
            if(LOG) Log.d(TAG,"CertificateExpiredException: "+x509TrustedCA.getIssuerDN().getName());
            return CertificateValidationResult.CertExpired;
        } catch(CertificateException cEx) {
            if(LOG) Log.d(TAG,"CertificateExpiredException: "+x509TrustedCA.getIssuerDN().getName());
        } catch(NoSuchAlgorithmException nsa){
            if(LOG) Log.d(TAG,"NoSuchAlgorithmException: "+x509TrustedCA.getIssuerDN().getName());
        }
    
        return CertificateValidationResult.ValidationFailure;
    }   
    
    /**
     * Collects candidate names and compares each with the hostname, ignoring case and requiring an
     * exact match, so wildcard entries match only the literal string.
     */
    private boolean validateServerHostName(String hostname, X509Certificate x509Server)
    {
        boolean hostNameValidated = false;
        
        LinkedList<String> possibleHostNames = new LinkedList<String>();
        
        String subjectPrincipal = x509Server.getSubjectX500Principal().toString();
        // The subject DN is split on commas and the text after each CN= is kept; for example the
        // token " CN=server01" gives "server01".
        StringTokenizer tokenizer = new StringTokenizer(subjectPrincipal,",");
        while(tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            int index = token.indexOf("CN="); 
            if(index < 0)continue;
            possibleHostNames.add(token.substring(index + 3));
        }
        
        try 
        {
            Collection<List<?>> altNames = x509Server.getSubjectAlternativeNames();
            if(altNames != null)
            {
                Iterator<?> altNameIter = altNames.iterator();
                while(altNameIter.hasNext())
                {
                    List<?> list = (List<?>)altNameIter.next();

                    // GeneralName type 2 is dNSName; other alternative-name types such as IP
                    // addresses are ignored.
                    if(((Integer)list.get(0)).intValue() == 2) //RFC 5280
                    {
                        String dns = (String)list.get(1); 
                        possibleHostNames.add(dns);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            //no dns cerificate found
        }
        
        // match the hostName 
        Iterator<String> possNameIter = possibleHostNames.iterator();
        while(possNameIter.hasNext())
        {
            String possHostName = possNameIter.next();
            if(hostname.equalsIgnoreCase(possHostName))
            {
                hostNameValidated = true;
                break;
            }
        }
       
        return hostNameValidated;
    }
    
    /**
     * Copy database assets to device.
     */
    private void copyDatabaseAssets()
	{
        // Bundled databases are copied to the backup file names, not to the main database path;
        // the core receives both sets of paths.
        File dBFile = getDatabasePath("Agentry.db");
        _dBPath = dBFile.getAbsolutePath();
        File databaseDir = dBFile.getParentFile();
        // The demo, recovery and certificate steps run only when the database directory exists or
        // can be created.
        if (databaseDir.isDirectory() || (databaseDir.mkdirs()))
        {
            File demoDBFile = new File(databaseDir, "AgentryDemo.db");
            _demoDBPath = demoDBFile.getAbsolutePath();
            boolean isTablet = isDeviceTablet();
            File recoveryDBFile = new File(databaseDir, "AgentryBackup.db");
            _recoveryDBPath = recoveryDBFile.getAbsolutePath();
            File recoveryDemoDBFile = new File(databaseDir, "AgentryDemoBackup.db");
            _recoveryDemoDBPath = recoveryDemoDBFile.getAbsolutePath();
            String clientCertFileName = null;
            
            //Copy database assets to files directory
            boolean agDbExists = assetFileExists("Agentry.db");
            // A generic Agentry.db takes precedence; without it the tablet or phone variant is
            // picked by isDeviceTablet.
            if (agDbExists) {
                // FileOutputStream truncates the target, so this copy overwrites the backup on
                // every startup.
                copyAssetToFile(recoveryDBFile, "Agentry.db");
            } else {
                if (isTablet) {
                    if (assetFileExists("AgentryTablet.db")) {
                        copyAssetToFile(recoveryDBFile, "AgentryTablet.db");
                    }
                } 
                // Equivalent to an else branch for the tablet test above.
                if (!isTablet) {
                    if (assetFileExists("AgentryPhone.db")) {
                        copyAssetToFile(recoveryDBFile, "AgentryPhone.db");
                    }    
                }
            }
            
            // Same precedence for the demo database: the generic file first, then the tablet or
            // phone variant.
            boolean agDemoDbExists = assetFileExists("AgentryDemo.db");
            if (agDemoDbExists) {
                copyAssetToFile(recoveryDemoDBFile, "AgentryDemo.db");
            } else {
                if (isTablet) {
                    if (assetFileExists("AgentryDemoTablet.db")) {
                        copyAssetToFile(recoveryDemoDBFile, "AgentryDemoTablet.db");
                    }
                }
                if (!isTablet) {
                    if (assetFileExists("AgentryDemoPhone.db")) {
                        copyAssetToFile(recoveryDemoDBFile, "AgentryDemoPhone.db");
                    }
                }
            }
            
            // A .pfx file is preferred over a .p12 when both are bundled.
            if (assetFileExists("AgentryClient.pfx")) {
                clientCertFileName = "AgentryClient.pfx";
            } else if (assetFileExists("AgentryClient.p12")) {
                clientCertFileName = "AgentryClient.p12";
            }
            if (clientCertFileName != null) {
                File clientCertFile = new File(getFilesDir(), clientCertFileName);
                // The path is recorded before the copy runs, so it is set even if the copy fails.
                setClientCertificatePath(clientCertFile.getAbsolutePath());
                copyAssetToFile(clientCertFile, clientCertFileName);
            }
        }
	}
    
    /**
     * Streams the asset in 1024-byte chunks until read returns -1; on an IOException it returns
     * false, and a partly written file may remain.
     */
    private boolean copyAssetToFile(File destFile, String assetName) {
        boolean fileCopied = false;
        AssetManager assetMan = getBaseContext().getAssets();
        InputStream iStream = null;
        OutputStream oStream = null;
        try 
        {
            iStream = assetMan.open(assetName);
            
            oStream = new FileOutputStream(destFile);
            
            // Transfer bytes from in to out 
            byte[] buf = new byte[1024];
            int len;
            while ((len = iStream.read(buf)) > 0) {
                oStream.write(buf, 0, len);
            }
            // Flushing before setting the flag means true is returned only once all bytes have
            // been written out.
            oStream.flush();
            fileCopied = true;
        } catch (IOException e) {
            
        } finally {
            try {
                if (oStream != null) {
                    oStream.close();
                }
                if (iStream != null) {
                    iStream.close();
                }
            } catch (IOException e) {
                //ignore
            }   
        }
        
        return fileCopied;
           
    }
    
    /**
     * Splits the name into directory and file so it can list the asset directory; for
     * "Agentry.cer" the parent is null, so the root "" is listed and "Agentry.cer" is searched
     * for.
     */
    private boolean assetFileExists(String assetFile) {
        File f = new File(assetFile); 
        String assetsDir = f.getParent();
        if (assetsDir == null) {
            assetsDir = "";
        }
        String assetFileName = f.getName();
        
        try {
            String[] assets = getAssets().list(assetsDir);
            if (assets != null && assets.length > 0) {
                for (String asset : assets) {
                    if (assetFileName.equals(asset)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            
        }
        
        return false;
    }
    
    public boolean isDeviceTablet()
    {
        Configuration config = getResources().getConfiguration();

        // Small and normal screen layouts count as phones; large, undefined and any other size
        // class count as tablets.
        switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            default:
                return true;
        }
    }

    public boolean getStartedCore()
    {
        return _startedCore;
    }
    
    public boolean isInvalidOS()
    {
        return _invalidOS;
    }
    
    public void setIdleTimeoutValue(int idleTimeoutValueSecs) {
        _idleTimeoutvalueSecs = idleTimeoutValueSecs;
    }
    
    public int getIdleTimeoutValue() {
        return _idleTimeoutvalueSecs;
    }

    /**
     * Pins the current orientation so the screen cannot rotate: landscape at rotation 0 or 90
     * becomes LANDSCAPE, at 180 or 270 REVERSE_LANDSCAPE; portrait at 0 or 270 becomes PORTRAIT,
     * otherwise REVERSE_PORTRAIT.
     */
    public void lockScreenOrientation(AgentryActivity act) {
        int currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            }
        }

    }
    
    /**
     * Starts the restore mode read by displayManagedActivity; only setActivityResume ends it.
     */
    public void setClientBeingRestored() {
        _isClientBeingRestored = true;
        
    }
    
    public boolean isClientBeingRestored() {
        return _isClientBeingRestored;
    }
    
    public String getClientCertificatePath() {
        return _clientCertificatePath;
    }
    
    public void setClientCertificatePath(String path) {
        _clientCertificatePath = path;
    }
    
    public CredentialManagerActivity getCredentialManagerActivity() {
        return _activity;
    }
    
    public void setCredentialManagerActivity(CredentialManagerActivity activity) {
        _activity = activity;
    }
    
    public CredentialManagerModel getAgentryCredentialManager() {
        return _credentialManagerModel;
    }
    
    public void setAgentryCredentialManager(CredentialManagerModel credentialManager) {
        _credentialManagerModel = credentialManager;
    }
    
    public static final String AGENTRY_PREFS = "AGENTRY_PREFS";
 
    /**
     * Created and given its adapter in onCreate; the barcode methods above dereference it without
     * checking for null.
     */
    private AgentryAndroidAlternateInputChannelManager _alternateInputChannelManager;
}
