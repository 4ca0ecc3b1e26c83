/*
 * Lists the application's modules from a ModuleMenuModelController, lets the user pick one, and
 * offers about, change-password, online/offline and logout commands through an ActionBarSherlock
 * options menu. Choosing a module calls displayModule and then uiComplete(UI_OK) on the
 * controller. A static flag lets onCreate select a lone module automatically, but only until a
 * module has been chosen once. Back presses log the client out. The inner adapter reads module
 * names and images by index straight from the same controller, so list rows and controller indexes
 * must stay aligned.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.ModuleMenuModelController;
import com.pelrolio.agentry.core.mvc.ModuleMenuView;

public class ModuleMenuActivity extends AgentryActivityWithModelController<ModuleMenuModelController>
								implements ModuleMenuView,ActionBarSherlock.OnCreateOptionsMenuListener, ActionBarSherlock.OnOptionsItemSelectedListener, ActionBarSherlock.OnPrepareOptionsMenuListener
{
    /**
     * Menu item ids are Menu.FIRST to Menu.FIRST + 3 (1 to 4), so the switch in
     * onOptionsItemSelected can tell the entries apart.
     */
    private static final int MENU_ABOUT = (Menu.FIRST);
    private static final int MENU_LOGOUT = (Menu.FIRST + 1);
    private static final int MENU_PASSWD = (Menu.FIRST + 2);
    private static final int MENU_GO_ONLINE_OFFLINE = (Menu.FIRST + 3);


    /**
     * This is static, so it outlives any one instance. Once cleared by an auto-selection or a user
     * tap, later visits to the menu do not skip it again until setAllowSkipModuleMenu(true) is
     * called.
     */
    private static boolean _allowSkipModuleMenu = true;

    static final String TAG = "ModuleMenuActivity";
    static final Boolean LOG = false;
 	private ImageView _headerImage;
	
	public ModuleMenuActivity()
	{
		 _sherlock = ActionBarSherlock.wrap(this); 
	}
	
	@Override
	public void onBackPressed()
	{	
		// The Handler is created on the UI thread, so clientLogOut runs on a later pass of that
		// thread's message queue rather than inside the back-key callback. The default back
		// behaviour, finishing the activity, is not invoked.
		Handler handler = new Handler();
		
	    handler.post (new Runnable()
		{
			@Override
			public void run()
			{
				_modelController.clientLogOut();	
			}			
		});
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	    
	    // The header image is fitted again after a configuration change, for example a rotation.
	    setHeaderImage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Styles are loaded before any view is built, so getApplicationTabStyle in
		// onCreateOptionsMenu sees them.
		AgentryAndroidClient.getInstance().loadApplicationStyles();

		_sherlock.setContentView(R.layout.module_menu);

		setTitle(_modelController.getCaption());
				
		_headerImage = (ImageView)findViewById(R.id.header_image);
		setHeaderImage();

		ListView listView = (ListView)findViewById(R.id.list);
		 
		int moduleCount = _modelController.getModuleCount();
		// With no modules, the empty-text view replaces the list, and no adapter or click listener
		// is attached.
		if (moduleCount == 0)
		{
			TextView empty = (TextView)findViewById(R.id.empty);
			empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else
		{	
			// Add a view to the footer to push module list up a bit
			View footer = new View(this);
			// Empty header and footer views drawn with the list divider, plus header and footer
			// dividers enabled, give the list a divider line above its first row and below its
			// last.
			footer.setBackgroundDrawable(listView.getDivider());	
			listView.addFooterView(footer);
			
			View header = new View(this);
			header.setBackgroundDrawable(listView.getDivider());	
			listView.addHeaderView(header);
			
			listView.setFooterDividersEnabled(true);
			listView.setHeaderDividersEnabled(true);
			
			listView.setAdapter(new MyListViewAdapter());
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					// The id, not the position, is used because the header view shifts positions
					// by one. The adapter's getItemId returns the module index, so tapping the
					// third module gives position 3 but id 2.
					_modelController.displayModule((int)id);
					_modelController.uiComplete(ScreenResult.UI_OK);
					setAllowSkipModuleMenu(false); // Only facilitate auto skip if user did not come back to the ModuleMenu screen
				}
			});
		}
		
		// automatically select the module if there is only one
		if (_allowSkipModuleMenu && _modelController.getModuleCount() == 1 && !AgentryAndroidClient.getInstance().isClientBeingRestored())
		{
			// This runs only when exactly one module exists, the flag is still set, and the client
			// is not being restored. Restoring the client brings back the user's previous screen
			// instead of auto-selecting.
			if (LOG) Log.i(TAG, "Autoselecting lone module '" + _modelController.getModuleName(0) + "'");
			_modelController.displayModule(0);
			_modelController.uiComplete(ScreenResult.UI_OK);
			_allowSkipModuleMenu = false;
		}
		
		// Inform AgentryAndroidClient that ModuleMenu was displayed
		AgentryAndroidClient.setModuleMenuShown();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	// Entry titles are wrapped in SpannableStrings so a colour span can be applied to them
    	// below.
    	SpannableString aboutBtnText = new SpannableString(_modelController.aboutButtonText());
    	SpannableString logOutBtnText = new SpannableString(_modelController.logOutButtonText());
		SpannableString changePasswordBtnText = new SpannableString (_modelController.changePasswordButtonText());
		SpannableString onlineOfflineBtnText = new SpannableString (_modelController.onlineOfflineCmdText());
	    	
		Styles s = AgentryAndroidClient.getInstance().getApplicationTabStyle();
		// Only a non-default tab style with a foreground colour set colours the titles. The about,
		// logout and change-password titles are coloured.
		if (!s.isDefaultStyle() && s.isFgColorSet())
		{
			aboutBtnText.setSpan(new ForegroundColorSpan(s.getForegroundColorAsInt()), 0, aboutBtnText.length(), 0);
			logOutBtnText.setSpan(new ForegroundColorSpan(s.getForegroundColorAsInt()), 0, logOutBtnText.length(), 0);
			changePasswordBtnText.setSpan(new ForegroundColorSpan(s.getForegroundColorAsInt()), 0, changePasswordBtnText.length(), 0);
		}
		
		// The about entry uses order Menu.NONE (0), so it sorts ahead of the others, which start
		// at order Menu.FIRST.
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, aboutBtnText);
		
		// When the password can be changed, that entry takes the first ordered slot and pushes
		// online/offline and logout down by one.
		if (_modelController.canChangePassword() == false)
		{	
			menu.add(Menu.NONE, MENU_GO_ONLINE_OFFLINE, Menu.FIRST, onlineOfflineBtnText);
			menu.add(Menu.NONE, MENU_LOGOUT, Menu.FIRST + 1, logOutBtnText);
		}else{
			menu.add(Menu.NONE, MENU_PASSWD, Menu.FIRST, changePasswordBtnText);
			menu.add(Menu.NONE, MENU_GO_ONLINE_OFFLINE, Menu.FIRST + 1, onlineOfflineBtnText);
			menu.add(Menu.NONE, MENU_LOGOUT, Menu.FIRST + 2, logOutBtnText);	
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_LOGOUT:
				_modelController.clientLogOut();
				break;
			case MENU_PASSWD:
				_modelController.displayPasswordChangeDialog();
				break;
			case MENU_ABOUT:
				_modelController.displayAboutBox();
				break;
			case MENU_GO_ONLINE_OFFLINE:
				
				// This toggles the current state. The title is then refreshed from
				// onlineOfflineCmdText, so the entry names the opposite command next time.
				_modelController.workOffline(!_modelController.currentlyOffline());
				
				// Set the title with the new text of the 'Go Online/Offline' command
				SpannableString onlineOfflineBtnText = new SpannableString (_modelController.onlineOfflineCmdText());
				item.setTitle(onlineOfflineBtnText);

				break;
			
		}
		// Every branch returns false, including the handled ones.
		return false;
	}

		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is built once in onCreateOptionsMenu and is not changed before each display.
		return true;
	}
		
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// The core UI state is saved after the framework has saved its view state.
		ClientUIManagerInterop.getInstance().saveCurrentState();
	}
	
	void setHeaderImage()
	{
		 // The controller's module-menu image is fitted into the header view, using the current
		 // resources so the fit follows the current orientation and density.
		 LargeImageHelper.setRestrictedLargeImage(getResources(), _headerImage, _modelController.getModuleMenuImage());
	}
	
	public static void setAllowSkipModuleMenu(boolean allowSkipModuleMenu)
	{
		_allowSkipModuleMenu = allowSkipModuleMenu;
	}
		
	/**
	 * The adapter holds no module data of its own. Every call reads the controller, so the row
	 * count and contents follow getModuleCount, getModuleName and moduleImage at the time of the
	 * call.
	 */
	private class MyListViewAdapter extends BaseAdapter
	{
		LayoutInflater _inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		public MyListViewAdapter()
		{
		}	
			
		@Override
		public int getCount()
		{
			return _modelController.getModuleCount();
		}
	
		@Override
		public Object getItem(int position)
		{	
			// The item is just the boxed position, since the click handler works from the id
			// instead.
			return position;
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A recycled row is reused, and only a missing one is inflated. Every field is
			// therefore reset below, so old text or images from a previous module do not linger.
			if (view == null)
				view = _inflater.inflate(R.layout.module_menu_row, parent, false);
			
			ImageView image = (ImageView)view.findViewById(R.id.image);
			TextView text = (TextView)view.findViewById(R.id.text);
			
			String moduleName = _modelController.getModuleName(position);
			AgentryImage moduleImage = _modelController.moduleImage(position);
			
			// A null name shows as empty text, so a recycled row never keeps another module's
			// name.
			if (moduleName == null)
			{
				text.setText("");
			}
			else
			{
				text.setText(moduleName);
			}
			
			if (moduleImage != null && moduleImage.isValid())
			{
				image.setVisibility(View.VISIBLE);
				
				// The row image is capped at the module_row_image_max_height dimension. Its width
				// wraps its content, and with adjusted view bounds and FIT_CENTER the image scales
				// inside that height without distortion.
				int maxHeight = (int) ModuleMenuActivity.this.getResources().getDimension(R.dimen.module_row_image_max_height);
				
				android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
				params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = maxHeight;
				image.setLayoutParams(params);
				image.setAdjustViewBounds(true);
				image.setMaxHeight(maxHeight);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// The helper loads the module image into the view with its aspect ratio locked.
				LargeImageHelper helper = new LargeImageHelper(image, moduleImage, null, ImagePresentation.ImagePresentation_LockAspectRatio );
				helper.create();
			}
			else
			{
				// Don't show image if there isn't one
				image.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
