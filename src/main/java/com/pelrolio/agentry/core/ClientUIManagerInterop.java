/*
 * Bridges user-interface work between the native core and a platform subclass. The core obtains
 * views for its model controllers through the abstract create methods, and asks for dialogs,
 * activities and notifications through the other abstract hooks. Java calls back into the core
 * through wrappers that bracket each private native call with beginNativeMethodCall and
 * endNativeMethodCall. Native work items reach the UI thread as CxxWorkFunction runnables handed
 * to runOnUiThread, and runOnUiThreadAndWait blocks a caller until a callable has run there. The
 * first instance becomes the singleton that getInstance returns.
 */
package com.pelrolio.agentry.core;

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
import com.pelrolio.agentry.internal.AgentryManagedObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class ClientUIManagerInterop extends AgentryManagedObject {
    /**
     * Wraps a native work-function handle in a Runnable and hands it to the subclass's
     * runOnUiThread, passing postDelayed through unchanged. The native function runs only when the
     * subclass executes that Runnable.
     */
    final void queueWorkOnUIthread(long workFn, boolean postDelayed) {
        this.runOnUiThread(new CxxWorkFunction(workFn), postDelayed);
    }

    public abstract AgentryE2ETraceManagerAdapter createE2ETraceManager();

    /**
     * Empty by default, so subclasses override it only if they react to a model controller being
     * invalidated.
     */
    public void agentryModelControllerInvalidated(ModelController modelController) {}

    /**
     * Both queueWorkOnUIthread and runOnUiThreadAndWait depend on this; runOnUiThreadAndWait
     * returns only after the subclass actually runs the task it is given.
     */
    public abstract void runOnUiThread(Runnable runnable, boolean postDelayed);

    public abstract View createPasswordChangeUI(PasswordChangeModelController modelController);

    public abstract CredentialManagerView createCredentialManagerView(CredentialManagerModelController modelController);

    public abstract LoginView createLoginUI(LoginModelController modelController);

    public abstract TabbedScreenSetView createTileScreenSetUI(TabbedScreenSetModelController modelController);

    public abstract DetailScreenView createTileDetailScreenUI(DetailScreenModelController modelController,
            ScreenSetView screenSetView);

    public abstract DetailScreenView createDetailScreenUI(DetailScreenModelController modelController,
            ScreenSetView screenSetView);

    public abstract ListTileDetailScreenView createListTileDetailScreenUI(
            ListTileDetailScreenModelController modelController, ScreenSetView screenSetView);

    public abstract ListTransactionTileDetailScreenView createListTransactionTileDetailScreenUI(
            ListTransactionTileDetailScreenModelController modelController,
            ScreenSetView screenSetView);

    public abstract WizardScreenSetView createWizardScreenSetUI(WizardScreenSetModelController modelController);

    public abstract void displaySplashActivity();

    public abstract void displayStartupActivity();

    public abstract ScreenResult displayMessageDialog(String msgTitle, String msgText, int msgType,
            String button1, String button2, int controlId);

    public abstract OverlayScreenSetView createOverlayScreenSetUI(
            OverlayScreenSetModelController modelController);

    public abstract IdleTimeoutView createIdleTimeoutUI(IdleTimeoutModelController modelController);

    public abstract TabbedScreenSetView createTabbedScreenSetUI(
            TabbedScreenSetModelController modelController);

    public abstract TransmitView createTransmitUI(TransmitModelController modelController);

    public abstract boolean displayModuleMenuScreen();

    public abstract AboutBoxView createAboutBoxUI(AboutBoxModelController modelController);

    public abstract ModuleMenuView createModuleMenuUI(ModuleMenuModelController modelController);

    public abstract ServerSelectionView createServerSelectionUI(
            ServerSelectionModelController modelController);

    public abstract void setClientBeingRestored();

    public abstract void doNotificationExternals(ExternalNotification externalNotification);

    public abstract void stopNotificationExternals();

    public abstract void cancelMessageDialog();
    
    /**
     * Not final, unlike the wrappers below, so a subclass may override it; the base version
     * returns the JSON string from the native side.
     */
    public String getApplicationTabStyleJSONString(){
        try
        {
            beginNativeMethodCall();
            return getApplicationTabStyleJSONString(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    /**
     * Final wrappers: subclasses cannot change the begin, native call, end sequence.
     */
    public final void displayIdleTimeoutUI() {
        try {
            beginNativeMethodCall();
            displayIdleTimeoutUI(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }
    
    public final void endAllScreenSets()
    {
       try
       {
            beginNativeMethodCall();
            endAllScreenSets(getNativeObjectReference());
       }
       finally
       {
           endNativeMethodCall();
       }
    }
    /**
     * Asks the native side to save the current state; like its neighbours, it closes the bracket
     * in finally.
     */
    public final void saveCurrentState() {
        try {
            beginNativeMethodCall();
            saveCurrentState(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }
    
    /**
     * Hands the parameter and data strings to the native side; the scanner variant below differs
     * only in the native method it calls.
     */
    public final void receiveAlternateInputData(String iParameter, String iData){
        try{
            beginNativeMethodCall();
            receiveAlternateInputData(getNativeObjectReference(), iParameter, iData);
        }
        finally{
            endNativeMethodCall();
        }
    }
    
    public final void receiveAlternateInputScannerData(String iParameter, String iData){
        try{
            beginNativeMethodCall();
            receiveAlternateInputScannerData(getNativeObjectReference(), iParameter, iData);
        }
        finally{
            endNativeMethodCall();
        }
    }

    private native void displayIdleTimeoutUI(long nativeObjectReference);

    private native void endAllScreenSets(long nativeObjectReference);
    private native void saveCurrentState(long nativeObjectReference);

    private native void receiveAlternateInputData(long nativeObjectReference, String iParameter, String iData);

    private native void receiveAlternateInputScannerData(long nativeObjectReference, String iParameter, String iData);
    private native String getApplicationTabStyleJSONString(long nativeObjectReference);

    /**
     * Wraps the callable in a FutureTask, queues it without delay, and blocks on get until it has
     * run. If the callable throws, get raises ExecutionException, which leaves this method for the
     * caller to handle. Example: a callable returning 7 makes this return 7 once the UI thread has
     * run it.
     */
    public final <V> V runOnUiThreadAndWait(final Callable<V> callable) throws ExecutionException {

        FutureTask<V> task = new FutureTask<V>(callable);
        // Goes through getInstance, which returns this same object because the constructor
        // registered it.
        ClientUIManagerInterop.getInstance().runOnUiThread(task, false);

        V result = null;
        // Both flags start false; requeued is reset at the top of each pass, so only a new
        // interrupt repeats the loop.
        boolean requeued = false;
        boolean interrupted = false;
        do {
            requeued = false;
            try {
                result = task.get();

            } catch (InterruptedException e) {
                // Interrupts are absorbed and the wait is retried, so this never returns early on
                // an interrupt. The caller's interrupt flag is restored once the wait completes.
                interrupted = true;
                requeued = true;
            }

        } while (requeued);

        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        return result;
    }

    /**
     * Registers the singleton; a second instance of any subclass throws.
     */
    protected ClientUIManagerInterop() {
        if (_instance != null) {
            throw new IllegalStateException("Can't make two of these, it's a singleton!");
        }

        _instance = this;
    }

    private static ClientUIManagerInterop _instance;

    /**
     * Throws IllegalStateException until a subclass instance has been constructed.
     */
    public static final ClientUIManagerInterop getInstance() {
        if (_instance == null) {
            throw new IllegalStateException(
                    "Can't access AndroidUIManager instance before core has created it");
        }

        return _instance;
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing manager; it holds only a
     * native work-function handle.
     */
    private class CxxWorkFunction implements Runnable {
        private final long _workFunctionRef;

        public CxxWorkFunction(final long workFunctionRef) {
            this._workFunctionRef = workFunctionRef;
        }

        @Override
        public void run() {
            // Calls the native function for the stored handle on every run, so running the same
            // Runnable twice invokes it twice.
            invokeWorkFunction(this._workFunctionRef);
        }

        private native void invokeWorkFunction(long workFunctionRef);
    }

}
