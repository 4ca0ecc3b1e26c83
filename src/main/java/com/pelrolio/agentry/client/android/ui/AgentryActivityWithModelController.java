package com.pelrolio.agentry.client.android.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import com.actionbarsherlock.ActionBarSherlock;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.Values;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.mvc.ModelController;
import com.pelrolio.agentry.core.mvc.ModelControllerInterop;
import com.pelrolio.agentry.core.mvc.View;

import java.lang.reflect.Constructor;

/**
 * Intermediate class we can use to enable MVC.
 * Activities that are driven by a {@link ModelController} extend this one.
 *
 * @param <MCTYPE> the specific {@link ModelController} type for this activity / view.
 */
public abstract class AgentryActivityWithModelController<MCTYPE extends ModelController> extends AgentryActivity implements View
{
	public final static String TAG = "AgentryAndroidClient";
	public final static Boolean LOG = AgentryAndroidClient.LOG;
	
	private boolean _configChanging;
	
	protected MCTYPE _modelController;
	
	protected ActionBarSherlock _sherlock;
	
	protected final Styles _tabStyles = AgentryAndroidClient.getInstance().getApplicationTabStyle();
	
	// 
	// checks to see if the ModuleMenu has been shown since the startup of this client. 
	// if not, then we have been started prematurely, and should close ourselves (this happens if the OS decides to restart our app)
	// we return true,  premature startup was detected, we are not going to start up normally.
	// we return false, this is NOT a premature startup, 
	// 
	protected boolean checkPrematureStartup()
	{
		boolean prematureStartupDetected = false;

		// A client restore in progress counts as a normal start even if the module menu was never
		// shown.
		if (!AgentryAndroidClient.getModuleMenuShown() && !AgentryAndroidClient.getInstance().isClientBeingRestored())
		{
			if (LOG) Log.i(TAG, "Premature startup detected!");
			
			prematureStartupDetected = true;
		}
		
		return prematureStartupDetected;
	}	
	
	/**
	 * Used to destroy the specific UI instance, without tearing down the MVC interface or the underlying model.
	 */
	@Override
	public void destroyUI()
	{
		finish();
		// This suppresses the closing animation. The controller and model are left alone here;
		// onDestroy handles them.
		overridePendingTransition(0,0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Sherlock gets the first chance at key events. Only events it does not consume reach the
		// platform.
		if(_sherlock != null && _sherlock.dispatchKeyEvent(event))
		{
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	
	public MCTYPE getModelController()
	{
		return _modelController;
	}
	
	
	@Override
	public void invalidateOptionsMenu()
	{
		// Without Sherlock this does nothing; the platform menu is never invalidated.
		if (_sherlock != null)
			_sherlock.dispatchInvalidateOptionsMenu();
	}
	
	
	/** Called by the system when the device configuration changes while your 
	 * activity is running. 
	 * 
	 * We need to update the Sherlock Actionbar so it refreshed to show the correct item icons.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if (_sherlock != null)
		{
			_sherlock.dispatchInvalidateOptionsMenu();
			// The bar is hidden and shown again. Since this callback runs on the UI thread,
			// runOnUiThread executes the show at once rather than posting it.
			_sherlock.getActionBar().hide();
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					_sherlock.getActionBar().show();					
				}
			});
		}			
	}
	
	
	/**
	 * Handle UI initialization and creation for MVC initialization.  
	 * 
	 * The {@link ModelController} is looked up by the ID passed in the intent extras and bound to this view;
	 * if no such ID is present, a mock model controller ID is checked instead.
	 */ 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if (LOG) Log.i(TAG, "onCreate() " + getClass().getName());
		
		// Styles are refreshed before any title or action bar background is styled from them.
		_tabStyles.setFrom(AgentryAndroidClient.getInstance().getApplicationTabStyle());
		
		Bundle bundle = getIntent().getExtras();
		long ifaceId = bundle.getLong("com.pelrolio.agentry.client.android.coreInterfaceID");
		
		if(0L != ifaceId)
		{
			@SuppressWarnings("unchecked")
			ModelControllerInterop<? extends View> mc = (ModelControllerInterop<? extends View>) AgentryAndroidClient.getInstance().getManagedObject(ifaceId);
			
			// A controller that cannot be found is only tolerated while the activity is already
			// finishing. Otherwise the whole process exits with status 1.
			if(mc == null)
			{
				if(isFinishing()){
					if (LOG) Log.i(TAG, "No associated MC with ID, but activity is shutting down, so everything will be okay then?");
					return;
				}
				if (LOG) Log.e(TAG, "No associated MC with ID = " + ifaceId + " class=" + getClass().getName()+"...MUST EXIT!");
				System.exit(1);
				return;
			}
			// The controller is bound to this view before it is stored, so it already holds its
			// view when lifecycle callbacks reach it.
			mc.setView(this);
			@SuppressWarnings("unchecked")
			MCTYPE mctype = (MCTYPE) mc;
			setModelController(mctype);
		}
		
		else 
		{
			/**
			 * 
			 * check for mockModelControllerID and ask for the mock instance if it is there.
			 */
			ifaceId = bundle.getLong("com.pelrolio.agentry.client.android.mockModelControllerID");
			// Unlike the core path, the mock controller is not given this activity as its view. If
			// neither ID is present, the controller stays null.
			if(ifaceId != 0L)
			{
				@SuppressWarnings("unchecked")
				MCTYPE mockMc = (MCTYPE) AgentryAndroidClient.getInstance().getManagedObject(ifaceId);
				setModelController(mockMc);
			}
		}

		// This must run before super.onCreate, because a LayoutInflater accepts a factory only
		// once and only before inflation begins.
		installCustomInflaterFactory();
		
		/**
		 * Now, we need to pass back up to the underlying Android/Sherlock view runtime chain of hierarchy.
		 */
		super.onCreate(savedInstanceState);
		// This is reported only after the base activity has finished its own creation.
		AgentryAndroidClient.getInstance().setActivityCreated();
		
		Values values = Values.getInstance(this);
		if(values.isScreenOrientationLocked())
		{
			setRequestedOrientation(values.getScreenOrientation());
		}
		
	}

	@Override  
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return (_sherlock != null) ? _sherlock.dispatchCreateOptionsMenu(menu) : super.onCreateOptionsMenu(menu);
	}	

	/**
	 * Handle UI destruction / cleanup.
	 * 
	 * <p> IMPORTANT: For MVC support, we chose to not destroy any models or interop layers in the MC, if the destruction
	 * of the view is being done since we got a configuration changed call.  We are treating the screen rotation
	 * as a simple state change, and nothing more.
	 */
	@Override
	protected void onDestroy
    	(
		) 
	{
		if (LOG) Log.i(TAG, "onDestroy() " + getClass().getName());
		super.onDestroy();
		// This is reported on every teardown, including rotations, before the configuration-change
		// early returns below.
		AgentryAndroidClient.getInstance().setActivityDestroyed(this);
		
		// if we are still in config changing state, return - this means the screen is rotating
    	if (Build.VERSION.SDK_INT >= 11)
    	{
    		// API 11 and later can ask directly. Older levels rely on the flag set in
    		// onRetainCustomNonConfigurationInstance.
    		if (isChangingConfigurations())
    		{
    			return;
    		}
    	}
    	else if (_configChanging) 
    	{ 
    		// The flag is cleared so it covers a single teardown.
    		_configChanging = false;
    		return;
    	}

    	if (_modelController != null) 
    	{  			 
    		// The controller is told about every real destroy. The exit checks below apply only
    		// when the activity is not finishing.
    		_modelController.onUIDestroyed();
        
	    	/**
	    	 * Finally, if there are no views alive, and if we have NOT been considered to be shutting down via an explicit central/MC interface call,
	    	 * then we must conclude this is a user-driven "false exit" a.k.a. backgrounding...in this case we need to destroy the model, as we no
	    	 * longer have any caller.
	    	 */
	    	if(!isFinishing() && ClientAppManagerInterop.getInstance().getActivityCount() <= 0)
	    	{
	    		if (LOG) Log.i(TAG, "Activity count is zero");
	
	        	// The core exit is requested only if the core is not already stopping or exiting,
	        	// so it is triggered once.
	        	if(!ClientAppManagerInterop.getInstance().getStoppingOrExitingCore())
	        	{
	        		if (LOG) Log.i(TAG, "EXITING CORE");
	        		ClientAppManagerInterop.getInstance().exitCore(false);
	        		// Kill the process after a delay so the core has time to exit
	        		AgentryAndroidClient.getInstance().getHandler().postDelayed(new Runnable()
	        		{
						@Override
						public void run()
						{
							if(LOG) Log.i(TAG,"CORE is DEAD! I am killing myself!");
							// This ends the whole process, not just this activity.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
	        		}, 800);
	        	}
	    	}
    	}
	}
	
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		if(_sherlock != null && _sherlock.dispatchMenuOpened(featureId, menu)) 
		{
			return true;
		}
		
		return super.onMenuOpened(featureId, menu);
	}

	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// When Sherlock is present, its result replaces the platform handling entirely.
		return (_sherlock != null) ? _sherlock.dispatchOptionsItemSelected(item) : super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onOptionsMenuClosed(Menu menu)
	{
		// The platform handler runs only if Sherlock is absent or did not handle the close.
		if(_sherlock == null  || !_sherlock.dispatchCloseOptionsMenu())
		{
			super.onOptionsMenuClosed(menu);
		}
	}

	
	@Override
	public void onPanelClosed(int featureId, Menu menu) 
	{
		if(_sherlock != null )
		{
			_sherlock.dispatchPanelClosed(featureId, menu);
		}
		super.onPanelClosed(featureId, menu);
	}
	
	
	@Override
	public void onPause() 
	{  
		if(_sherlock != null)
		{
			_sherlock.dispatchPause();
		}
		super.onPause();
		
		if (_modelController != null)
		{
			_modelController.onUIHidden();
		}
		
		// The process-wide hidden flag is set after the controller has been notified.
		AgentryAndroidClient.setUIHidden();
	}
	
	
	/**
	 * If we need to initialize any /all view elements, do it here.  However, do not launch sub-views in this call-back,
	 * but do it in {@link #onResume()}
	 */
	
	@Override
    public void onPostCreate(Bundle savedInstanceState)
	{
    	if( _sherlock != null)
    	{
    		_sherlock.dispatchPostCreate(savedInstanceState);
    	}
		super.onPostCreate(savedInstanceState);
		// This needs a controller set during onCreate.
		_modelController.onUIInitialized();
    } 
	
	
	@Override
	protected void onPostResume()
	{
		super.onPostResume();
	    if(_sherlock != null)
		{
	    	_sherlock.dispatchPostResume();
		}
	}
	
	
    @Override  
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
       	return (_sherlock != null) ? _sherlock.dispatchPrepareOptionsMenu(menu) : super.onPrepareOptionsMenu(menu);
   }
    
    
	@Override
	public void onResume() 
	{  
		if(_sherlock != null)  
		{
			_sherlock.dispatchPause();
		}
		super.onResume();

		if(_modelController != null)
		{
			_modelController.onUIVisible();
		}

		AgentryAndroidClient.setUIVisible();
		// This is reapplied on every resume so the current style colors reach the bar.
		setActionBarBackground(_sherlock);
	}
	
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() 
	{
		// This marks the coming teardown as a configuration change for the pre-API-11 check in
		// onDestroy.
		_configChanging = true;
		return super.onRetainCustomNonConfigurationInstance();
	}
	
	
	@Override
	public void onStop()
	{
		if(_sherlock != null)
		{
			_sherlock.dispatchStop();
		}
		super.onStop();
	}
	
	
	/**
	 * Overridden to avoid infinite loop at {@link #setTitle(CharSequence)}
	 */
	@Override
	protected void onTitleChanged(CharSequence newTitle, int color) 
	{
		if (_sherlock != null)
		{
			_sherlock.dispatchTitleChanged(newTitle, color);
		}
		super.onTitleChanged(newTitle, color);
	}
	
	
	public void setModelController(MCTYPE modelController)
	{
		_modelController = modelController;
	}
	
	
	/**
	 * change/check title to check for color
	 * Overridden to avoid infinite loop at {@link #onTitleChanged(CharSequence, int)}
	 */
	@Override
	public void setTitle(CharSequence title) 
	{
		// A space is prepended, so "Orders" becomes " Orders". The color span then covers the
		// space as well.
		SpannableString spanTitle = new SpannableString(" " + title);
		setSpan(spanTitle);
		
		if(_sherlock != null)
		{
			_sherlock.getActionBar().setTitle(spanTitle);
			// The home button is disabled again on every title change.
			_sherlock.getActionBar().setHomeButtonEnabled(false);
		}
		else
			super.setTitle(spanTitle.toString());
	}
	
	
	@Override
	public void setTitle(int titleId) 
	{
		setTitle(getString(titleId));
	}

	@Override
	public void onUserInteraction() 
	{
		super.onUserInteraction();
		AgentryAndroidClient.getInstance().touch();
	}
	
	/**
	 * Install a custom inflater factory that creates the Sherlock list menu item view and tab view reflectively
	 * and applies the styled background to them.
	 * Otherwise the Sherlock implementation of ActionBar tries to inject new views and reflectively may fail to find the appropriate constructor for the widget.
	 */
	
	protected void installCustomInflaterFactory()
	{
		LayoutInflater inflater = getLayoutInflater();
		inflater.setFactory(new LayoutInflater.Factory(){
			@Override
			public android.view.View onCreateView(String name, Context context, AttributeSet attrs)
			{
				// Only these two Sherlock classes are built here. Returning null lets normal
				// inflation handle every other tag.
				if (!name.equals("com.actionbarsherlock.internal.view.menu.ListMenuItemView")
						&& !name.equals("com.actionbarsherlock.internal.widget.ScrollingTabContainerView$TabView"))
					return null;

				android.view.View ret = null;
				try
				{
					@SuppressWarnings("rawtypes")
					Class[] stdInflaterCtorSignature = new Class[]{Context.class, AttributeSet.class};

					@SuppressWarnings("rawtypes")
					Class clazzClass = getClassLoader().loadClass(name);
					@SuppressWarnings({"unchecked", "rawtypes"})
					Constructor constructor = clazzClass.getConstructor(stdInflaterCtorSignature);

					Object[] ctorArgs = new Object[2];
					ctorArgs[0] = context;
					ctorArgs[1] = attrs;

					// The background is applied now and again on a later pass of the inflating
					// thread's looper. It then replaces any background set while the view finished
					// its setup.
					ret = (android.view.View) constructor.newInstance(ctorArgs);
					if (ret == null) return null;
					
					final Drawable bg = getBackgroundDrawable(name, context);
					if(bg != null)
					{
						ret.setBackgroundDrawable(bg);
						Handler handler = new Handler();
						final android.view.View h = ret;
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								h.setBackgroundDrawable(bg);
							}
						});
					}

				}
				catch(Exception e)
				{
					// Any reflection or construction failure falls back to normal inflation.
					ret = null;
				}
				return ret;
			}
		} );
		
	}

	private void setSpan(SpannableString spanTitle)
	{
		if(!_tabStyles.isDefaultStyle())
		{
			if(_tabStyles.isFgColorSet()){
				spanTitle.setSpan(new ForegroundColorSpan(_tabStyles.getForegroundColorAsInt()), 0, spanTitle.length(), 0);
			}
		}
	}

	private void  setActionBarBackground(ActionBarSherlock sherlock)
	{
		if(!_tabStyles.isDefaultStyle())
		{
			if(_tabStyles.isBgColorSet() && sherlock != null)
			{
				sherlock.getActionBar().setBackgroundDrawable(_tabStyles.getBackgroundColor());
				sherlock.getActionBar().setSplitBackgroundDrawable(_tabStyles.getBackgroundColor());
				sherlock.getActionBar().setStackedBackgroundDrawable(_tabStyles.getBackgroundColor());
			}
		}
	}

	Drawable getBackgroundDrawable(String name, Context context)
	{
		Drawable bg = null;
		if (name.equals("com.actionbarsherlock.internal.widget.ScrollingTabContainerView$TabView"))
		{

			// The resource color applies unless a custom style supplies a background color.
			int bgColor = context.getResources().getColor(R.color.action_bar_background);
			if (!_tabStyles.isDefaultStyle())
			{
				if(_tabStyles.isBgColorSet()){
					bgColor = _tabStyles.getBackgroundColorAsInt();
				}
			}
			
			// A StateListDrawable uses the first matching state, so pressed wins over selected.
			// The empty state set goes last as the fallback.
			StateListDrawable tabBackground = new StateListDrawable();
			tabBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0XFF2D7B97));
			tabBackground.addState(new int[]{android.R.attr.state_selected}, UIHelpers.underlinedBackgroundDrawable(bgColor));
			tabBackground.addState(new int[]{}, new ColorDrawable(bgColor));
			
			bg = tabBackground;
		}
		else if(!_tabStyles.isDefaultStyle())
		{
			if(_tabStyles.isBgColorSet())
			{
				bg = new ColorDrawable(_tabStyles.getBackgroundColorAsInt());
			}
		}
		
		return bg;
	}
}
