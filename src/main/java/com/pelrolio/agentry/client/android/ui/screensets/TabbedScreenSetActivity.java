/*
 * Presents a group of detail screens as action-bar tabs, a drop-down list or a navigation drawer,
 * and rebuilds the options menu from the buttons of whichever screen is active. The model
 * controller first calls addScreen once per screen, then screenCreationComplete, which builds the
 * navigation from the enabled screens. Every later selection, whether from a tab, list item,
 * drawer row, activateScreen or setScreenEnabledStates, ends in switchDisplayedScreen, which sets
 * _activeScreen and swaps the visible view. Positions in _enabledScreens are shared by the tabs,
 * the list adapter, the drawer and the saved "TAB" index, so they must stay in step.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.IActionBarButton;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.OnEnabledListener;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListTileWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListViewWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileScreenSetWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ButtonImage;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.client.android.ui.utils.LayoutForcer;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that implements the TabbedScreenSetView
 */
public class TabbedScreenSetActivity
        extends BaseScreenSetActivity<TabbedScreenSetModelController>
        implements TabbedScreenSetView, 
        	ActionBarSherlock.OnCreateOptionsMenuListener,
        	ActionBarSherlock.OnPrepareOptionsMenuListener,
        	ActionBarSherlock.OnOptionsItemSelectedListener,OnEnabledListener,
        	ActionBar.TabListener, ActionBar.OnNavigationListener
{
    /**
     * Log tag, used only when LOG is true; LOG is a constant false, so every guarded Log call is
     * skipped.
     */
    private static final String  TAG                   = "TabScreen";
    private static final Boolean LOG                   = false;


    /**
     * Buttons that own menu items, rebuilt on every onPrepareOptionsMenu; a button at index i gets
     * menu item id i + 1, and onOptionsItemSelected maps the id back.
     */
    private ArrayList<IActionBarButton> _appButtons;
    /**
     * Group id given to every menu item and submenu this activity adds.
     */
    private final int            _myGroupId            = 11;
    /**
     * Running order value for top-level menu entries, reset to 0 per menu build and incremented
     * for each item or submenu added.
     */
    int                          _buttonOrder;

    private DetailScreen         _activeScreen;
    /**
     * Either the tab screen's root view set as content, or in drawer mode the child of the drawer
     * layout that is swapped for each screen's view.
     */
    View                         _detail;
    /**
     * Every screen in the order addScreen received them; index i here is bit i in
     * setScreenEnabledStates.
     */
    ArrayList<DetailScreen>      _tabScreens           = new ArrayList<DetailScreen>();
    /**
     * Subset of _tabScreens currently enabled, in the same relative order; tab, list and drawer
     * positions index into this list.
     */
    ArrayList<DetailScreen>      _enabledScreens       = new ArrayList<DetailScreen>();
    ActionBar                    _actionBar;
    Handler                      _handler              = new Handler();
    /**
     * Created once on first record navigation and reused, so repeated screen switches show the
     * same toast object rather than stacking new ones.
     */
    Toast                        _navigationToast;
    protected GestureDetector    _gestureDetector;
    protected View.OnTouchListener    _gestureListener;
    
    private DrawerLayout _drawerLayout;
    private ListView _drawerList;
    private ActionBarDrawerToggle _drawerToggle;
    /**
     * Set once in onCreate from the model controller; chooses between drawer handling and tab/list
     * handling in most methods below.
     */
    private boolean _isNavigationDrawerEnabled;


    /** This field is used to resume the previous selected tab */
    private int          _position             = -1;

 
    /**
     * Above this many enabled screens the action bar uses a drop-down list instead of tabs, but
     * only on API 11 and later.
     */
    private static final int MAX_TAB_COUNT = 5;
    /**
     * True on API level 11 or higher; decides both the tab-versus-list switch and how the
     * application menu is attached.
     */
    private static final boolean GREATER_OR_EQUAL_HONEYCOMB = Build.VERSION.SDK_INT >= 11 ?true:false;

    /**
     * Default constructor
     */
    public TabbedScreenSetActivity()
    {
        super();
        // The wrapper must exist before onCreate, because onCreate and the menu callbacks reach
        // the action bar through it.
        _sherlock = ActionBarSherlock.wrap(this);
    }

    @Override
    public void activateScreen(DetailScreenModelController screenMC)
    {
        // In drawer mode a disabled screen raises an exception, while in tab mode selectTab only
        // logs (when LOG is on) and ignores it.
        DetailScreen screen = (DetailScreen) screenMC.getUI();
        if (_isNavigationDrawerEnabled) {
        	if (_enabledScreens.indexOf(screen) == -1) {
        		throw new IllegalArgumentException("Cannot select disabled or missing screen " + screen.getInternalName());
        	}
        	switchDisplayedScreen(screen);
        } else {
	        selectTab(screen);
        }

    }

    /**
     * Adds each button as a menu item, or each button with sub-entries as a submenu whose entries
     * become items, and records every item-backed button in _appButtons so its id can be resolved
     * later. A showAs of null adds entries without setting a show-as-action flag.
     */
    private void addMenuButtons(
            final Menu menu,
            final ArrayList<IActionBarButton> buttons,
            final Integer showAs)
    {
        Drawable image;
        // With a single button and no showAs, its sub-entries are used directly, so a lone submenu
        // is flattened into the parent menu.
        final ArrayList<IActionBarButton> buttonsToUse = new ArrayList<IActionBarButton>(
                adjustIActionBarButtons(buttons, showAs));
        MenuItem menuItem;
        int index = 0;
        SubMenu subMenu;
        // Text is tinted only when a custom tab style with a foreground color is set; otherwise
        // items keep the theme's text color.
        boolean applyColor = false;
        
        /* Check if we should color the Text */
        if (!_tabStyles.isDefaultStyle() && _tabStyles.isFgColorSet()) {
        	applyColor = true;
        }

        for (IActionBarButton curButton : buttonsToUse)
        {
        	SpannableString text;
            // Registering this activity lets a later enabled-state change invalidate and rebuild
            // the menu.
            curButton.setOnEnabledListener(this);
            ArrayList<IActionBarButton> menuEntries = curButton.getSubEntries();
            if (menuEntries == null)
            {
            	// Adding first means size() is the new index plus one: the first button gets id 1,
            	// the second id 2, so id 0 stays free for submenu headers and the placeholder
            	// item.
            	_appButtons.add(curButton);
                text = new SpannableString(curButton.getText());
               
                if (applyColor) {
                	int color = _tabStyles.getForegroundColorAsInt();
                	if (!curButton.isEnabled()) {
                		// The AND keeps the RGB bytes and limits alpha: an opaque 0xFF336699
                		// becomes 0x64336699, alpha 100 of 255.
                		color = color & 0x64ffffff;	/* Change alpha to 100 */
                	}
                	text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
                }
                
                menuItem = menu.add(_myGroupId, _appButtons.size(),
                        _buttonOrder++, text);
                
                if (showAs != null)
                {
                    menuItem.setShowAsAction(showAs);
                }

                Drawable curDraw = curButton.getIcon();
                if (curDraw != null)
                {
                	menuItem.setIcon(curDraw);
                	/* Check Alpha after setting Image */
                	if (!curButton.isEnabled()) {
                		// Alpha is applied to the drawable the menu item now holds, dimming
                		// disabled buttons to 100 of 255 and restoring 255 for enabled ones.
                		menuItem.getIcon().setAlpha(100);
                	} else {
                		menuItem.getIcon().setAlpha(255);
                	}
                }

                menuItem.setEnabled(curButton.isEnabled());
            }
            else
            {
                text = new SpannableString(curButton.getText());
            	if (applyColor) {
            		int color = _tabStyles.getForegroundColorAsInt();
            		if (!curButton.isEnabled()) {
            			color = color & 0x64ffffff;	/* Change alpha to 100 */
            		}
            		text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
            	}
                // Submenu headers all use id 0, which onOptionsItemSelected turns into -1 and
                // ignores, so tapping a header only opens it.
                subMenu = menu
                        .addSubMenu(_myGroupId, 0, _buttonOrder++, text);
                
                if (showAs != null)
                {
                    subMenu.getItem().setShowAsAction(showAs);
                }
                image = curButton.getIcon();
                if (image != null)
                {
                	Drawable curDraw = image;
                	subMenu.setIcon(curDraw);
                }
                else
                {
                	// Submenus without a button image fall back to the generic submenu icon.
                	subMenu.setIcon(R.drawable.submenu_icon);
                }
                // Ordering inside each submenu restarts at 0, separate from the top-level
                // _buttonOrder.
                index = 0;
                boolean hasVisibleItems = false;
                for (IActionBarButton btn : menuEntries)
                {
                	btn.setOnEnabledListener(this);
                	
                	/* Add SubMenu Items */
                	_appButtons.add(btn);
                	text = new SpannableString(btn.getText());
                	if (applyColor) {
                		int color = _tabStyles.getForegroundColorAsInt();
                		if (!btn.isEnabled()) {
                			color = color & 0x64ffffff;	/* Change alpha to 100 */
                		}
                		text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
                	}
                	// Submenu entries share the same id scheme as top-level items, so a tap on
                	// either resolves through _appButtons.
                	menuItem = subMenu.add(_myGroupId, _appButtons.size(), index++, text);

                    Drawable curDraw = btn.getIcon();
                    if (curDraw != null)
                    {
						menuItem.setIcon(curDraw);
                    }
                
                    if (btn.isEnabled()) {
                    	/* Present a submenu only if any of the entries are visible */
                    	menuItem.setVisible(true);
                    	// Disabled entries are hidden rather than greyed out; hasVisibleItems
                    	// stays false only when every entry is disabled.
                    	hasVisibleItems = true; 
                    } else {
                    	menuItem.setVisible(false);
                    }
                }
                
                // A submenu whose entries are all hidden is shown disabled, so it cannot open
                // empty.
                subMenu.getItem().setEnabled(hasVisibleItems);
            }
        }
    }

    /**
     * Hides the swipe hint when the activity pauses; does nothing if no record navigation has
     * happened yet.
     */
    private void cancelToast()
    {
        if (_navigationToast != null)
        {
            _navigationToast.cancel();
        }
    }
    
    /**
     * Sets up swipe-based record navigation for ds, shows the swipe hint and attaches a fling
     * detector to the screen's view. It reads the view through getActiveScreen, so
     * switchDisplayedScreen sets _activeScreen to ds before calling this.
     */
    private void addRecordNavigationButtons(DetailScreen ds)
    {
        ds.setUpRecordNavigationButtons();
        if (_navigationToast == null)
        {
            _navigationToast = Toast
                    .makeText(getApplicationContext(),
                            "Swipe to navigate", Toast.LENGTH_SHORT);
        }
        _navigationToast.show();

        // initialise with my "MyGestureDetector"
        _gestureDetector = new GestureDetector(this,
                new MyGestureDetector());
        // initialise with the _gestureListener
        _gestureListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return _gestureDetector.onTouchEvent(event);
            }
        };

        // set up a listener for each view in the _activeScreen
        View view = getActiveScreen().getView();
        // Only direct children of the root view get the touch listener; deeper descendants and a
        // non-group root view are not covered.
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            View temp;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                temp = group.getChildAt(i);
                temp.setOnTouchListener(_gestureListener);
            }
        }
    }

    @Override
    public void addScreen(DetailScreenModelController screenMC)
    {
        // A null controller is ignored; otherwise the screen joins _tabScreens, and also
        // _enabledScreens when it starts enabled.
        if (screenMC != null)
        {
            DetailScreen ds;
            ds = (DetailScreen) screenMC.getUI();
            _tabScreens.add(ds);
            if (ds.isEnabled())
            {
                _enabledScreens.add(ds);
            }
        }
    }
  
    /**
     * Defaults lazily to the first enabled screen when nothing is selected yet; returns null when
     * no screen is enabled and none was ever selected.
     */
    DetailScreen getActiveScreen()
    {
        if (_activeScreen == null && !_enabledScreens.isEmpty())
        {
            _activeScreen = _enabledScreens.get(0);
        }
        return _activeScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a model controller the action bar and navigation are left unset; onResume then
        // finishes the activity.
        if (_modelController != null)
        {
            _actionBar = _sherlock.getActionBar();
            // Drawer mode installs the drawer layout as content here; tab mode only switches the
            // navigation mode, and the tabs are added later in screenCreationComplete.
            if (_modelController.isNavigationDrawerEnabled()){
            	_isNavigationDrawerEnabled = true;
            	setupNavigationDrawer();
            }else{
            	_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            }
            this.setTitle(getModelController().getCaption());
        }

    }
    
    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    	// The menu contents are built in onPrepareOptionsMenu, which runs before every display and
    	// after each invalidation.
    	return true;
    }

	/**
	 * Counts entries the menu will show: each navigation and toolbar button separately, plus one
	 * for the actions submenu and one for the application menu. With a count of exactly 1, a
	 * blank, disabled, always-shown item with id 0 is added; that id maps to -1 and is ignored on
	 * selection.
	 */
	private void forceToShowOneButton(Menu menu) {
		DetailScreen ds = this.getActiveScreen();
		int itemsToDisplay = (ds.hasNavigationButtons()? ds.getNavigationButtons().size() : 0) +
								(ds.hasToolbarButtons()? ds.getToolbarButtons().size() : 0) +
								(ds.hasActionbarButtons()? 1 : 0) +
								(ds.hasApplicationMenu()? 1 : 0);
					
		if (itemsToDisplay == 1 ) {
			MenuItem menuItem = menu.add(0,0,0,"");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setEnabled(false);
		}
	}

    /**
     * Returns either the given list or the single button's sub-entry list itself; callers copy the
     * result before using it.
     */
    private ArrayList<IActionBarButton> adjustIActionBarButtons(
            ArrayList<IActionBarButton> buttons,
            Integer showAs)
    {
        // if there is only one item and it is for the pullup menu
        // with subentries then use the subentries as the list
        // so that they aren't way off in a submenu whose only
        // purpose would be to open them
        if (buttons.size() == 1 && showAs == null)
        {
            IActionBarButton button = buttons.get(0);
            ArrayList<IActionBarButton> listNew = button.getSubEntries();
            if (listNew != null)
            {
                return listNew;
            }
        }
        return buttons;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (LOG) Log.d(TAG, "TabbedScreenSetActivity onDestroy()");
        // Each screen is destroyed and the list cleared, only when a model controller was present,
        // mirroring the guard in onCreate.
        if (_modelController != null)
        {
            for (DetailScreen ds : _tabScreens)
            {
                ds.onDestroy();
            }
            _tabScreens.clear();
        }
    }

    @Override
    public void onEnabled(IActionBarButton btn, boolean enabled) {
    	// Any change to a button's enabled state triggers a full menu rebuild through
    	// onPrepareOptionsMenu.
    	_sherlock.dispatchInvalidateOptionsMenu();
	}

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
    	boolean handled = false;
    	// In drawer mode the home button opens or closes the drawer instead of running a screen
    	// button.
    	if (_isNavigationDrawerEnabled && item.getItemId() == android.R.id.home) {
			toggleNavigationDrawer();
			handled = true;
    	} else if (_appButtons != null) {
            int id = item.getItemId();
            // Reverses the id scheme from addMenuButtons: item id 3 maps to _appButtons index 2,
            // and ids 0 (headers, placeholder) become -1 and are skipped.
            id--;
            if (id >= 0 && id < _appButtons.size())
            {
            	// The focused widget's parent is sent a focus-out and the keyboard dismissed
            	// before the button runs.
            	if (getActiveScreen() != null && getActiveScreen().getCurrentFocusWidget()!=null){
            		WidgetHelpers.sendOutFocus(getActiveScreen().getCurrentFocusWidget().getParent());
            		WidgetHelpers.dismissKeyboard(TabbedScreenSetActivity.this, this.getCurrentFocus());
            	}
                IActionBarButton button = _appButtons.get(id);
                button.execute();
            }
            // Reports handled whenever a button list exists, even when the id matched no button.
            handled = true;
        }
    	return handled;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // The old screen's position is stored before leaving, alongside hiding any swipe hint.
        savePosition();
        cancelToast();
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (_isNavigationDrawerEnabled) {
    		// Screen width can change on rotation, so the drawer width is recomputed from the new
    		// metrics.
    		setupDrawerWidth();
    	}
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean handled = false;
    	// The whole menu is rebuilt on each call, so _appButtons and _buttonOrder are reset
    	// together and ids start again at 1.
    	menu.clear();
    	menu.close();	// Test this, we might not need it
        _appButtons = new ArrayList<IActionBarButton>();
        SubMenu subMenu;
        _buttonOrder = 0;
        DetailScreen ds = getActiveScreen();
        if (ds == null)
        { // if this is called before we were visible then throw it out
            // Returning false when no screen is active means the menu is not shown yet.
            handled = false;
        } else {
        	// Build order sets top-level order: placeholder check, navigation buttons always
        	// shown, toolbar buttons if room, the actions submenu, then the application menu.
        	this.forceToShowOneButton(menu);
        	// This will add the navigation buttons
 			if (ds.hasNavigationButtons()) {
 				addMenuButtons(menu,
                        ds.getNavigationButtons(),
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
 			}

            // This will add the button to the ActionBar
            if (ds.hasToolbarButtons())
            {
                addMenuButtons(menu,
                        ds.getToolbarButtons(),
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            // This will add the button to the ActionBar
            if (ds.hasActionbarButtons())
            {     
                // Action-bar buttons go into a submenu that is always shown and uses the action
                // icon; its own entries get no show-as flag.
                subMenu = menu
                        .addSubMenu(_myGroupId, 0, _buttonOrder++, _modelController
                                .getActionsMenuText());
                subMenu.getItem()
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                subMenu.setIcon(R.drawable.action);
                addMenuButtons(subMenu,
                        ds.getActionBarButtons(),
                        null);   
            }

            // Application Menu
            if (ds.hasApplicationMenu())
            {
            	// On API 11+ the application menu is an always-visible overflow submenu; on older
            	// versions its buttons become plain items that are never shown as actions.
            	if (GREATER_OR_EQUAL_HONEYCOMB) {
	                subMenu = menu.addSubMenu(_myGroupId, 0, _buttonOrder++, _modelController.getApplicationMenuText());
	                subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	               	subMenu.setIcon(R.drawable.moreoverflow);
	                addMenuButtons(subMenu, ds.getMenuButtons(), null);
            	} else {
            		addMenuButtons(menu, ds.getMenuButtons(), MenuItem.SHOW_AS_ACTION_NEVER);
            	}
            }

            handled = true;
        }
        
        return handled;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If the core controller is no longer valid the activity finishes instead of refreshing.
        if ((_modelController != null)
                && getModelController().isCoreMCValid())
        {
            // List widgets on the active screen are refreshed: a list whose adapter holds exactly
            // one row is fully re-initialized, any other list is only updated.
            for (int i = 0; i < getActiveScreen()._widgets.size(); i++)
            {
                if (getActiveScreen()._widgets
                        .get(i) instanceof ListViewWidget)
                {
                    if (((ListViewWidget) getActiveScreen()._widgets
                            .get(i)).getAdapter().getCount() == 1)
                    {
                        getActiveScreen()._widgets.get(i).initialize();
                    }
                    else
                    {
                        getActiveScreen()._widgets.get(i).update();
                    }
                }
            }
            // _position is -1 until onSaveInstanceState or onRestoreInstanceState sets it; a saved
            // index reselects the same enabled screen by drawer switch or tab selection.
            if (_position >= 0) {
                DetailScreen screen = _enabledScreens.get(_position);
                if (_isNavigationDrawerEnabled) {
                	switchDisplayedScreen(screen);
                } else {
                	selectTab(screen);
                }
            }

        }
        else
        {
            finish();
        }
    }

    /**
     * Only the currently active screen saves its position; nothing happens before the first
     * selection.
     */
    void savePosition()
    {
        if (_activeScreen != null)
        {
            _activeScreen.savePosition();
        }
    }

    @Override
    public void screenCreationComplete()
    {
    	// Called once screens are added; drawer mode fills the drawer and shows the first enabled
    	// screen, tab mode builds the tabs.
    	if (_isNavigationDrawerEnabled) {
    		setupDrawerMenuAndSwithToFirstEnabledScreen();
    	} else {
    		tabsAdd();
    	}
    }

    /**
     * Add the new Tabs
     */
    private void tabsAdd()
    {
        // Tabs are rebuilt from scratch on each call, so repeated enabled-state changes never
        // duplicate them.
        _sherlock.getActionBar().removeAllTabs();
        for (DetailScreen addDs : _enabledScreens)
        {
            ButtonImage buttonImage = new ButtonImage(this, addDs.getImage(), ButtonImage.ButtonTypeForImages.tabButton);
            ActionBar.Tab tab = _actionBar.newTab();
            String text = addDs.getCaption();
            // Tab captions are upper-cased and tinted with the style color when a custom
            // foreground color is set.
            SpannableString title = new SpannableString(text.toUpperCase());
            if (!_tabStyles.isDefaultStyle() && _tabStyles.isFgColorSet()) {
            	int fgColor = _tabStyles.getForegroundColorAsInt();
            	title.setSpan(new ForegroundColorSpan(fgColor), 0, title.length(), 0);
            }
            tab.setText(title);
            tab.setIcon(buttonImage.getDrawable());
            // The screen id is stored as the tab tag; onTabSelected matches it back to a screen.
            tab.setTag(addDs.getID());
            tab.setTabListener(this);
            _actionBar.addTab(tab);

        }
        // With exactly one enabled screen tabs are dropped: standard mode is used and the caption,
        // not upper-cased, becomes the subtitle.
        if (_enabledScreens.size() == 1) {
        	_sherlock.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        	String text = _enabledScreens.get(0).getCaption();
        	SpannableString title = new SpannableString(text);
            if (!_tabStyles.isDefaultStyle() && _tabStyles.isFgColorSet()) {
            	int fgColor = _tabStyles.getForegroundColorAsInt();
            	title.setSpan(new ForegroundColorSpan(fgColor), 0, title.length(), 0);
            }

            _sherlock.getActionBar().setSubtitle(title);

        	_sherlock.getActionBar().removeAllTabs();
        } else if (_enabledScreens.size() <= MAX_TAB_COUNT || !GREATER_OR_EQUAL_HONEYCOMB) {
        	_sherlock.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        	_sherlock.getActionBar().setSubtitle(null);
        } else {
            //set the drop down navigation view as the navigation
            _actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            // The same adapter class backs the drawer list, so list positions map straight to
            // _enabledScreens indices.
            TabNavigationListAdapter adapter = new TabNavigationListAdapter();
            /**
             * Using the LayoutParams of the details frame layout here to force the LayoutParams of the replaced views
             * Without this the views widths will be trimmed to the minimum needed for the tabs at the top
             */
            // left out: ActionBarSherlock 4.4.0 has no such member (README)
            // _actionBar.setListNavigationLayoutForcer(new LayoutForcer(_detail));
            _actionBar.setListNavigationCallbacks(adapter, this);
            _sherlock.getActionBar().setSubtitle(null);
         }
    }

    /**
     * Called on each screen switch so list and tile list headers reflect any sort change on the
     * newly active screen.
     */
    void updateListHeaders()
    {
        // we need to update the ListHeader when the sort changes
        // so do it here in case that has changed
        for (int i = 0; i < getActiveScreen()._widgets.size(); i++)
        {
            if (getActiveScreen()._widgets.get(i) instanceof ListViewWidget
                    || getActiveScreen()._widgets
                            .get(i) instanceof ListTileWidget)
            {
                ((ListWidget) getActiveScreen()._widgets.get(i)).updateListHeader();
            }
        }
    }

    @Override
    public void updateScreenSetUI()
    {
    	// The menu is invalidated first so it is rebuilt for the current screen's buttons.
    	_sherlock.dispatchInvalidateOptionsMenu();
        // With a drawer and more than one enabled screen the title names the active screen;
        // otherwise it shows the screen-set caption.
        if (_isNavigationDrawerEnabled && _enabledScreens.size()>1) {
        	setTitle(getActiveScreen().getCaption());
        } else {
        	setTitle(getModelController().getCaption());
        }
    }
/**************************************************************************************************************
 *  onTabSelected,onTabUnselected, and onTabReselected overriden by implementing TabListener
 *************************************************************************************************************/
    
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
		// Called when selectTab or the user picks a tab; the tab tag is compared by equals with
		// each enabled screen's id.
		for (DetailScreen ds : _enabledScreens)
        {
            if (tab.getTag().equals(ds.getID()))
            {
            	switchDisplayedScreen(ds);
                return;
            }
        }

        if (LOG) Log.e(TAG, "", new IllegalArgumentException(
                "Tab tag is not a valid screen id"));
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }
    
    @Override
	public boolean onNavigationItemSelected (int itemPosition, long itemId){
		// itemPosition indexes _enabledScreens directly, the same order the adapter presents.
		DetailScreen ds = _enabledScreens.get(itemPosition);
		switchDisplayedScreen(ds);
		return true;
	}
    //***********************End of TabListener overides *****************************//


    
    /**
     * Swtich the desplayed screen to the passed detail screen
     * @param ds
     */
    private void switchDisplayedScreen(DetailScreen ds){
		// Runs while _activeScreen is still the old screen, so the screen being left saves its
		// position.
		savePosition();
        // The model controller learns of the new screen before the UI changes.
        _modelController.onScreenActivated(ds.getModelController());
        // Must be set before the record navigation, the view swap and updateScreenSetUI, which all
        // read the new active screen.
        _activeScreen = ds;
        if (ds.getModelController().allowRecordNavigation()) {
        	addRecordNavigationButtons(ds);
        }
        // The header refresh, keyboard dismissal and view swap below all act on the screen just
        // made active.
        updateListHeaders();
		_activeScreen.dismissKeyboard();
        // Drawer mode swaps the view inside the existing layout; tab mode replaces the whole
        // content view with the screen's view.
        if (_isNavigationDrawerEnabled) {
        	replaceNavigationDrawerDetailScreen();
        } else {
        	_detail = _activeScreen.getView();
        	_sherlock.setContentView(_detail);
        }
        updateScreenSetUI();
    }

    /**
     * Bit i of enabledStates enables _tabScreens index i: 5 (binary 101) enables screens 0 and 2.
     * The previously active screen is kept if still enabled, otherwise the first enabled screen
     * becomes active.
     */
    @Override
    public void setScreenEnabledStates(long enabledStates)
    {
        DetailScreen activeScreen = _activeScreen;
        DetailScreen toActiveScreen = _activeScreen;
        _enabledScreens.clear();
        /* Add Tabs of DetailScreen for the AdapterView */
        for (int i = 0; i < _tabScreens.size(); i++)
        {
            if (((1L << i) & enabledStates) != 0)
            {
                _enabledScreens.add(_tabScreens.get(i));
            }
        }
        // In tab mode the tabs are rebuilt, which may also change the navigation mode checked
        // below.
        if (!_isNavigationDrawerEnabled) {
        	// Add tabs. If last tab is taken the actionbar should collapse to display registred menuItems
        	tabsAdd();
        	}	
        // In drawer mode the adapter reads _enabledScreens live, so only a refresh notice is
        // needed.
        if (_isNavigationDrawerEnabled && _drawerList.getAdapter() != null) {
        	((BaseAdapter) _drawerList.getAdapter()).notifyDataSetChanged();
        }
        /* find correct position to mark as selected */

        if (!_enabledScreens.contains(activeScreen))
        { // We have to make this Screen Visible
            // Reading index 0 assumes at least one screen remains enabled.
            toActiveScreen = _enabledScreens.get(0);
        }

        /* Find selected position */
        if (_sherlock.getActionBar().getNavigationMode() != ActionBar.NAVIGATION_MODE_STANDARD) {
        	selectTab(toActiveScreen);
        } else {
        	switchDisplayedScreen(toActiveScreen);
        }
    }

    /**
     * Selects the navigation item at the screen's position in _enabledScreens; in standard mode or
     * for a screen not enabled it does nothing except log when LOG is on.
     */
    private void selectTab (DetailScreen ds) {
        if (_sherlock.getActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_STANDARD) {
            if (LOG) Log.e(TAG, "", new IllegalStateException("Cannot select tab in standard navigation mode"));
        } else {
            int position = _enabledScreens.indexOf(ds);
            if (position == -1) {
                if (LOG) Log.e(TAG, "", new IllegalArgumentException("Cannot select disabled or missing screen " + ds.getInternalName()));
            } else {
                _sherlock.getActionBar().setSelectedNavigationItem(position);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the active screen's index in _enabledScreens under "TAB", or -1 if none is active
        // or it is no longer enabled.
        _position = _enabledScreens.indexOf(_activeScreen);
        savedInstanceState.putInt("TAB", _position);
        // We need to call all TileScreenSetWidgets to save their positions
        if (_widgetListeners != null)
        {
            // The listeners are copied before iterating, so changes to the original collection
            // during the loop do not disturb it.
            List<Widget<?>> list = new ArrayList<Widget<?>>(_widgetListeners);
            for (Widget<?> widget : list)
            {
                if (widget instanceof TileScreenSetWidget)
                {
                    // Key combines saved tab index, the widget's detail screen id and widget id:
                    // position 2, screen 7, widget 3 gives "TSSTAB2:7:3".
                    savedInstanceState.putInt(
                            "TSSTAB" + _position
                                    + ":"
                                    + ((TileScreenSetWidget) widget)
                                            .getDetailScreenID()
                                    + ":" + widget.getID(),
                            ((TileScreenSetWidget) widget).getTabPosition());
                }
            }
        }

    }
    
	@Override
	public void setTitle(CharSequence title){
		super.setTitle(title);
		if (this._isNavigationDrawerEnabled){
			// In drawer mode every title change re-enables the home button so the drawer stays
			// reachable from it.
			_actionBar.setHomeButtonEnabled(true);
		}
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved index is applied in onResume; the whole bundle is kept in _savedState.
        _position = savedInstanceState.getInt("TAB");
        _savedState = savedInstanceState;
    }
    
    
    /**
     * Installs the drawer layout as content and keeps its detail placeholder in _detail so the
     * first screen switch can replace it in place.
     */
    private void setupNavigationDrawer(){
        _sherlock.setContentView(R.layout.drawer_navigation_screenset);
        _detail = findViewById(R.id.tab_detail_screen);
        _drawerLayout = (DrawerLayout) findViewById(R.id.tab_screen_drawer_layout);
        _drawerList = (ListView) findViewById(R.id.left_drawer);
       
        setupDrawerWidth();
        
        // Set the list's click listener
        _drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The drawer closes before the switch; the clicked row's position picks from
				// _enabledScreens.
				if (_drawerLayout != null && _drawerLayout.isDrawerOpen(_drawerList)) {
					_drawerLayout.closeDrawer(_drawerList);
				}
				DetailScreen ds = _enabledScreens.get(position);
				switchDisplayedScreen(ds);
				
			}
    	});

    	// The toggle draws the drawer icon on the home button and follows drawer open and close
    	// events.
    	_drawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
        										_drawerLayout,         /* DrawerLayout object */
        										R.drawable.ic_drawer,  /* nav drawer icon to replace 'Up' caret */
        										R.string.app_name,  /* "open drawer" description */
        										R.string.app_name  /* "close drawer" description */
        										);

    	/* Set the drawer toggle as the DrawerListener */
    	_drawerLayout.setDrawerListener(_drawerToggle);
    	ActionBar actionBar = _sherlock.getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setHomeButtonEnabled(true);
    	
        // Sync the toggle state
    	_drawerToggle.syncState();
    }
    
    /**
     * Tablets get a third of the screen width and other devices three quarters: on a
     * 1080-pixel-wide display that is 360 or 810 pixels.
     */
    private void setupDrawerWidth(){
    	DisplayMetrics dMetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
    	DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) _drawerList.getLayoutParams();
    	if (AgentryAndroidClient.getInstance().isDeviceTablet()) {
        	/* Handle Drawer Width */
    		params.width = dMetrics.widthPixels/3;
    	} else {
    		params.width = 3*dMetrics.widthPixels/4;
    	}
    	_drawerList.setLayoutParams(params);
    }
    
    /**
     * Fills the drawer with the enabled screens and shows the first one; with none enabled nothing
     * is switched.
     */
    private void setupDrawerMenuAndSwithToFirstEnabledScreen() {
    	TabNavigationListAdapter adapter = new TabNavigationListAdapter();
    	_drawerList.setAdapter(adapter);
    	
    	// set first screen
    	if (_enabledScreens!= null && !_enabledScreens.isEmpty()) { 
    		switchDisplayedScreen(_enabledScreens.get(0));
    	}
    	_sherlock.getActionBar().setSubtitle(null);

      }
    
    private void toggleNavigationDrawer(){
    	// Opens the drawer when closed and closes it when open, driven by the home button.
    	if (_drawerLayout.isDrawerOpen(_drawerList)) {
    		_drawerLayout.closeDrawer(_drawerList);
    	} else {
    		_drawerLayout.openDrawer(_drawerList);
    	}
    }
    
    /**
     * Replaces the current detail view with the active screen's view at the same child index, so
     * its place among the parent's children is kept.
     */
    private void replaceNavigationDrawerDetailScreen() {
    	// get screen selected and swap in/out
        // get parent Linear Layout
        ViewGroup viewGroup = (ViewGroup) _detail.getParent();

        // get the index of the _detail View
        int index = viewGroup.indexOfChild(_detail);

        // detach the old Detail Screen from the parent
        viewGroup.removeView(_detail);

        _detail = _activeScreen.getView();

        // attach the new _detail View into to the previous parent
        viewGroup.addView(_detail, index);
    }

    /**
     * Turns horizontal flings on the active screen into record navigation.
     */
    private class MyGestureDetector extends
            GestureDetector.SimpleOnGestureListener
    {
        /**
         * Pixel and velocity limits: horizontal travel must exceed 120, vertical drift must not
         * exceed 250, and horizontal speed must exceed 200.
         */
        private static final int SWIPE_MIN_DISTANCE         = 120;
        private static final int SWIPE_MAX_OFF_PATH         = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY   = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY)
        {
            try
            {
                // A fling drifting more than 250 pixels vertically is treated as a scroll, not a
                // swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                {
                    return false;
                }
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    getActiveScreen().getNavigationNext().execute();
                }
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    getActiveScreen().getNavigationPrev().execute();
                }
            }
            catch (Exception e)
            {
                // nothing
            }
            return false;
        }

    }
    
    /**
     * Class that is used as the adadpter for the Drop Down Navigation View for the _actionBar
     */
    public class TabNavigationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _enabledScreens.size();
        }

        @Override
        public Object getItem(int position) {
            return _enabledScreens.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the screen id as the row id, the same value stored as a tab tag.
            return _enabledScreens.get(position).getID();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Each row is inflated fresh from the tab_background layout with the screen's icon and
            // upper-cased caption.
            View view = inflater.inflate(R.layout.tab_background, null);
            ImageView icon = (ImageView) view.findViewById(R.id.tab_icons);
            TextView text = (TextView) view.findViewById(R.id.tabsText);
            DetailScreen ds = _enabledScreens.get(position);
            ButtonImage tabIcon = new ButtonImage(getApplicationContext(), ds.getImage(), ButtonImage.ButtonTypeForImages.tabButton);
            icon.setImageDrawable(tabIcon.getDrawable());
            text.setText(ds.getCaption().toUpperCase());
            
            /* change text color */
            if (!_tabStyles.isDefaultStyle() && _tabStyles.isFgColorSet()) {
            	text.setTextColor(_tabStyles.getForegroundColorAsInt());
            } else {
            	text.setTextColor(Color.WHITE);	// Default is white font color
            }
            
            /* change background color */
            if (!_tabStyles.isDefaultStyle() && _tabStyles.isBgColorSet()) {
            	view.setBackgroundColor(_tabStyles.getBackgroundColorAsInt());
            }
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed view uses the same row as the drop-down but clears its background to
            // transparent.
            View view = getDropDownView(position, convertView, parent);
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
    }
}
