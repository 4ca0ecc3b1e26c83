/*
 * Abstract base for screen-set activities driven by a model controller. It passes pause, resume
 * and ending events to registered widgets, sends the result of one launched external activity to a
 * single pending ResultCallback, and blocks all touches while button presses are disabled. The
 * back key first cancels an inline tile add or edit. Only when no add or edit is active does it
 * process open transactions and possibly end the screen. _isRestart comes from a flag written into
 * the saved state and is cleared at the end of onResume, so it is true only until the first resume
 * after a restore.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sap.mobile.platform.core.openui.ResultCallback;
import com.sap.mobile.platform.core.openui.ResultCallbackHolder;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.helpers.Values;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListTileWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.TransactionUpdateType;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;

import java.util.ArrayList;

public abstract class BaseScreenSetActivity<MC extends ScreenSetModelController> extends AgentryActivityWithModelController<MC> implements ScreenSetView, ResultCallbackHolder
{
    /**
     * Only one callback is pending at a time. A second launch before the first result arrives
     * replaces it, and it is cleared after one delivery.
     */
    private ResultCallback _resultCallback;
    protected Bundle _savedState;
    /**
     * While false, dispatchTouchEvent drops every touch, so no view receives it.
     */
    private boolean _buttonPressesEnabled = true;
    /**
     * Property for styling "new" non-tab buttons.
     */
    protected final Styles _buttonStyles = new Styles();
    private OnKeyListener _onKeyListener;
    /**
     * Set together with _tileWidget by tileInTransaction. A non-null value makes onBackPressed
     * treat a tile transaction as in progress.
     */
    private ListTransactionTileDetailScreenModelController _transactionTileMc;
    private ListTileWidget _tileWidget;
    /**
     * True only between onRestoreInstanceState and the end of the next onResume.
     */
    private boolean _isRestart;
    private boolean _isEnding;
    /**
     * SaveTransaction by default; setCancelOnBackButtonPress switches it to CancelTransaction for
     * the rest of this instance's life.
     */
    private TransactionUpdateType _onBackTransactionUpdateType = TransactionUpdateType.SaveTransaction;
    /**
     * Created on first registration, so it may be null; every loop over it checks for that.
     */
    protected ArrayList<Widget<?>> _widgetListeners;

    /**
     * Ends the screen with UI_CANCEL directly, without the open-transaction processing that
     * onBackPressed does.
     */
    public void close()
    {
        _modelController.end(ScreenResult.UI_CANCEL);
    }
    
    public boolean isRestart()
    {
        return(_isRestart);
    }
    public Bundle getBundle()
    {
        return(_savedState);
    }

    @Override
    public void displayValidationFailure(String prompt, String title, String okLabel)
    {
        AgentryAndroidClient.getInstance().getToastManager().show(prompt);
    }
    
    @Override
    public boolean displayValidationWarning(String prompt, String title, String ignoreLabel, String abortLabel)
    {
        // 2 selects the two-button confirmation dialog
        ScreenResult result = AgentryAndroidClient.getInstance().displayMessageDialog(title, 
        		prompt, 2, ignoreLabel, abortLabel, 0);

        // True only when the dialog result is UI_OK; any other result gives false.
        return(result==ScreenResult.UI_OK);
    }

    public void launchActivity(Intent intent)
    {
        // resolveActivity returns null when no installed app handles the intent, and a toast is
        // shown instead of calling startActivity, which would throw.
        if(intent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(intent);
        }
        else
        {
            String appNotInstalledtxt = this.getResources().getString(R.string.app_not_available); 
            AgentryAndroidClient.getInstance().getToastManager().show(appNotInstalledtxt);
        }
    }

    public void launchActivity(Intent intent, int requestId, ResultCallback callback)
    {
        if(intent.resolveActivity(this.getPackageManager()) != null)
        {
            // The callback is stored only when an app can handle the intent. Otherwise any earlier
            // pending callback is left unchanged.
            _resultCallback = callback;
            startActivityForResult(intent, requestId);
        }
        else
        {
            String appNotInstalledtxt = this.getResources().getString(R.string.app_not_available); 
            AgentryAndroidClient.getInstance().getToastManager().show(appNotInstalledtxt);         
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // With no pending callback, the result is handled only by the superclass.
        if(_resultCallback!=null)
        {
            Values values = Values.getInstance(this);
            // When a lock is configured, the requested orientation is left as it is.
            if (!values.isScreenOrientationLocked()) // unlock the orientation for rest of the application.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            
            _resultCallback.onActivityResult(requestCode, resultCode, data);
            _resultCallback = null; // the callback is used only once
        }
    }

    @Override
    public void onBackPressed()
    {
        // Order matters: add mode cancels the transaction and refreshes the add tile, and edit
        // mode cancels and restores the edited tile. Both return without ending the screen. If
        // neither mode is active, the reference is dropped and normal back handling follows.
        boolean isTransactionBeingEdited = (_transactionTileMc != null);
        if(isTransactionBeingEdited)
        {
            // Whenever _transactionTileMc is non-null, this dereferences _tileWidget, so
            // tileInTransaction needs a widget whenever it passes a controller.
            if(_tileWidget.inAddMode())
            {
                _transactionTileMc.cancelInlineTransaction();
                _tileWidget.refreshAddTile(true);
                return; // Don't do anything more since this activity didn't actually go to the background
            }
            else if(_tileWidget.inEditMode())
            {
                _transactionTileMc.cancelInlineTransaction();
                _tileWidget.cancelInlineEditTile();
                return; // Don't do anything more since this activity didn't actually go to the background
            }
            else
            {
                _transactionTileMc = null;
            }
        }

        // Open transactions are saved or cancelled according to getOnBackTransactionUpdateType.
        // The screen ends with UI_CANCEL only if that processing returns true; otherwise it stays
        // open.
        if(_modelController.processOpenTransactions(getOnBackTransactionUpdateType())==true)
        {
            _modelController.end(ScreenResult.UI_CANCEL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // super.onCreate still runs after finish, because Android requires it to be called on
        // every onCreate path.
        if(checkPrematureStartup()==true)
        {
            finish();
        }
            
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if(_yourSelectedImage!=null)
        {
            // Recycling frees the bitmap's pixel memory right away, and nulling it prevents a
            // second recycle.
            _yourSelectedImage.recycle();
            _yourSelectedImage = null;
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// If the listener returns true the key counts as consumed; otherwise default key handling
		// runs.
		if(_onKeyListener!=null && _onKeyListener.onKeyDown(keyCode, event))		
			return true;
		
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        if(_widgetListeners!=null)
        {
            // Iterating over a copy lets a widget register further listeners during the callback
            // without a ConcurrentModificationException on the live list.
            ArrayList<Widget<?>> listeners = new ArrayList<Widget<?>>(_widgetListeners);
            for(Widget<?> widget: listeners)
            {
                widget.onPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        /// Call attached widget listeners
        if(_widgetListeners!=null)
        {
            ArrayList<Widget<?>> listeners = new ArrayList<Widget<?>>(_widgetListeners);
            for(Widget<?> widget: listeners)
            {
                widget.onResume();
            }
        }

        // We only want to call the "restored" method once.
        _isRestart = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Sends the client UI state to the core layer's save before the restore flag is written to
        // the bundle.
        ClientUIManagerInterop.getInstance().saveCurrentState();
        
        /* Mark the screenset as having a tile that is pending on an OnRestore */
        savedInstanceState.putBoolean("Restored", true);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        
        // Defaults to false when the bundle lacks the flag.
        _isRestart = savedInstanceState.getBoolean("Restored", false);
    }

    /** Register a widget that cares about events */
    public void registerWidgetListener(Widget<?> widget)
    {
        // There is no duplicate check, so a widget registered twice gets each event twice.
        if(_widgetListeners==null)
        {
            _widgetListeners = new ArrayList<Widget<?>>();
        }
        _widgetListeners.add(widget);
    }
    
    @Override
    public void screenCreationComplete()
    {
    }
    
    @Override
    public void setOnActivityResult(ResultCallback callback)
    {
        // Uses the same field as launchActivity, so the next delivered result goes to whichever
        // callback was set last.
        _resultCallback = callback;
    }

    public void setOnKeyListener(OnKeyListener keyListener)
    {
        _onKeyListener = keyListener;
    }

    public void tileInTransaction(ListTransactionTileDetailScreenModelController transactionTileMc, ListTileWidget tileWidget)
    {
        _transactionTileMc = transactionTileMc;
        _tileWidget = tileWidget;
    }
    
    /** {@inheritDoc}
     * Currently a no-op for ScreenSets.
     */
    @Override
    public void setScreenEnabledStates(long enabledStates)
    {
        // Not implemented
    }
    private Bitmap _yourSelectedImage;

    @Override
    public void destroyUI()
    {
        // The ending flag is set before widgets are notified, so isActivityEnding already returns
        // true inside their onActivityEnding calls.
        this.setActivityEnding();
        /** Call attached widget listeners */
        if(_widgetListeners!=null)
        {
            ArrayList<Widget<?>> listeners = new ArrayList<Widget<?>>(_widgetListeners);
            for(Widget<?> widget: listeners)
            {
                widget.onActivityEnding();
            }
        }
        
        _isEnding = true;
        super.destroyUI();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(_buttonPressesEnabled)
        {
            return super.dispatchTouchEvent(ev);
        }
        else
        {
            // Always false here, meaning the event was not handled. The superclass dispatch is
            // skipped, so no view sees the touch.
            return _buttonPressesEnabled;
        }
    }
    
    @Override
    public void setButtonPressesEnabled(boolean buttonPressesEnabled)
    {
        _buttonPressesEnabled = buttonPressesEnabled;
    }
    
    public boolean isButtonPressesEnabled()
    {
        return(_buttonPressesEnabled);
    }
    
    /**
     * Gets the type of transaction update to use if the user presses the back button.
     * Returns {@link TransactionUpdateType#SaveTransaction} if not changed.
     * @return The TransactionUpdateType to use.
     */
    public TransactionUpdateType getOnBackTransactionUpdateType()
    {
        return _onBackTransactionUpdateType;
    }
    
    /**
     * Sets onBackPressed to call TransactionUpdateType.CancelTransaction.
     */
    public void setCancelOnBackButtonPress()
    {
        _onBackTransactionUpdateType = TransactionUpdateType.CancelTransaction;
    }

    /**
     * Checks to see if the screen set is in the process of disappearing.
     */
    public boolean isActivityEnding()
    {
        return _isEnding;
    }
    
    /**
     * Marks the activity as ending.
     */
    public void setActivityEnding()
    {
        _isEnding = true;
    }
    
    @Override
    protected void installCustomInflaterFactory()
    {
        // Both style sets are parsed before the superclass installs the factory, so they are
        // filled when inflation starts.
        _tabStyles.parse(_modelController.getTabStyleJSONString());
        _buttonStyles.parse(_modelController.getButtonStyleJSONString());
        super.installCustomInflaterFactory();
    }
    
    //********************
    //* Inner Interfaces
    //********************
    public interface OnKeyListener 
    {
    	boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
