package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.UIHelpers;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.TileScreenSet;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.IActionBarButton;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.OnEnabledListener;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ButtonImage;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.utils.LayoutForcer;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetModelController;

import java.util.ArrayList;

/**
 * A tile screen set container is a grouping of multiple screens within a single View, where each detail screen is
 * housed and easily switched to, either through tabs or as a single displayed screen.
 */
public class TileScreenSetWidget extends Widget<TileScreenSetWidgetModelController> implements View.OnClickListener
{

	private TileScreenSet _tileScreenSet;
	private int _position = -1;
	private AbstractTileView _tileView;
	final Styles _tabStyle = new Styles();
	final Styles _buttonStyle = new Styles();

	public TileScreenSetWidget(TileScreenSetWidgetModelController interop)
	{
		super(interop);
		if (_modelController.displaySingleScreen())
		{
			_tileView = new TileDisplayTileView(this);
			this.setOnClickListener(this);
		}
		else
		{
			_tileView = new TabHostTileView(this);
		}
	}

	/**
	 * Set up the position of the tabs.
	 * 
	 * @param pos
	 */
	public void setPosition(int pos)
	{
		_position = pos;
	}

	@Override
	protected View createContentView()
	{
		_detailScreen.getScreenSetActivity().registerWidgetListener(this);
		return _tileView.creatContentView();
	}

	private void loadTile()
	{
		// The tile is created lazily once; later update() calls only refresh the styles.
		if (_tileScreenSet == null)
		{
			_tileScreenSet = (TileScreenSet) _modelController.createScreenSetTile();
			if (_tileScreenSet != null)
			{
				_tileView.setTileScreenSet(_tileScreenSet);
				_tileScreenSet.setScreenSetActivity(_detailScreen.getScreenSetActivity());
				_tileScreenSet.setTileScreenSetWidget(this);
				_tileScreenSet.uiInitialized();
				// If onResume already ran before the tile existed, the tile is told it is visible
				// now.
				if (_visible)
				{
					_tileScreenSet.uiVisible();
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean enabledstate)
	{
		super.setEnabled(enabledstate);
	}

	@Override
	public void update()
	{
		updateStyles();
		loadTile();
	}

	/**
	 * Callback for the XMLUI when a screen has been added to this screen set
	 * 
	 * @param screenMC
	 */
	public void addScreen(DetailScreenModelController screenMC)
	{
		if (screenMC != null)
		{
			DetailScreen ds = (DetailScreen) screenMC.getUI();
			_tileView.addScreen(ds);
		}
	}

	/**
	 * Callback for the XMLUI when the screens have been created and load can continue
	 */
	public void screenCreationComplete()
	{
		updateStyles();
		_tileView.screenCreationComplete();
	}

	/**
	 * Allows the callback from the XMLUI when a screen change was requested
	 * 
	 * @param screenMC
	 *            the screen to be activated
	 */
	public void activateScreen(DetailScreenModelController screenMC)
	{
		DetailScreen screen = (DetailScreen) screenMC.getUI();

		// The model is notified before the view switches to the screen.
		_tileScreenSet.getModelController().onScreenActivated(screenMC);
		_tileView.activateScreen(screen);
	}

	// ---------------------------
	// XMLUI callers
	// ---------------------------
	public void updateScreenSetUI()
	{
		_tileView.updateScreenSetUI();
	}

	public void updateScreenCaptions()
	{
		_tileView.updateScreenCaptions();
	}

	public void setScreenEnabledStates(long enabledStates)
	{
		_tileView.setScreenEnabledStates(enabledStates);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (_tileScreenSet != null)
		{
			_tileScreenSet.uiHidden();
		}
		_visible = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (_modelController != null)
		{
			_tileView.onDestroy();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (_tileScreenSet != null)
		{
			_tileScreenSet.uiVisible();
		}
		_visible = true;

		if (getScreenSetActivity().isRestart())
		{
			int parentTab = getScreenSetActivity().getBundle().getInt("TAB");
			// The key combines the parent tab, the detail screen ID and this widget's ID, e.g.
			// "TSSTAB2:15:7", so several tile widgets on one activity do not overwrite each other.
			// A missing key yields 0 from the bundle, and onTabChanged ignores it unless a screen
			// has ID 0.
			_position = getScreenSetActivity().getBundle().getInt("TSSTAB" + parentTab + ":" + getDetailScreenID() + ":" + getID());

			// The value restored is a screen ID (see setPosition in onTabChanged), so it is passed
			// on as a tab tag, not an index. Single-screen mode has no tabs to restore.
			if (_tileView instanceof TabHostTileView)
			{
				((TabHostTileView) _tileView).onTabChanged(String.valueOf(_position));
			}
		}
	}

	/**
	 * In single-screen mode with a hyperlink, DOWN and UP are taken from the children so the
	 * displayed screen cannot consume the tap and the click listener registered in the constructor
	 * fires. Other events and modes pass through normally.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// OK to call the onClick !
		return (_modelController.hasHyperlink() && _modelController.displaySingleScreen() && (ev.getAction() == MotionEvent.ACTION_DOWN || ev
				.getAction() == MotionEvent.ACTION_UP)) ? true : super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onClick(View arg0)
	{
		if (_modelController.hasHyperlink() && _modelController.displaySingleScreen())
		{
			_modelController.executeHyperlinkAction();
		}
	}

	public int getTabPosition()
	{
		return _position;
	}

	public void setTabPosition(int pos)
	{
		_position = pos;
	}

	public int getDetailScreenID()
	{
		return _detailScreen.getID();
	}

	private void updateStyles()
	{
		// Styles are copied into the existing objects rather than replaced, so adapters and tab
		// views holding these final references see the update.
		_tabStyle.setFrom(Styles.createFromJSON(_modelController.getTabStyleJSONString()));
		_buttonStyle.setFrom(Styles.createFromJSON(_modelController.getButtonStyleJSONString()));
	}

	private static class TileScreenOnItemSelectedListener implements IcsAdapterView.OnItemSelectedListener
	{
		private ArrayList<IActionBarButton> _button;
		private IcsSpinner _spinner;
		private TileScreenSetWidget _widget;

		public TileScreenOnItemSelectedListener(ArrayList<IActionBarButton> sub, IcsSpinner sp, TileScreenSetWidget ts)
		{
			_button = sub;
			_spinner = sp;
			_widget = ts;
		}

		@Override
		public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id)
		{
			// Position 0 is the invisible placeholder row that the spinner rests on, so it never
			// triggers anything, and resetting the selection to 0 is harmless. Real entries are at
			// position - 1.
			if (position != 0)
			{
				IActionBarButton button = _button.get(position - 1);
				if (button.getSubEntries() != null)
				{
					ArrayList<IActionBarButton> subButtons = button.getSubEntries();
					boolean enabled = false;
					for (IActionBarButton myButton : subButtons)
					{
						if (myButton.isEnabled())
						{
							enabled = true;
							break;
						}
					}
					if (enabled)
					{
						// populate the list and create a new onClickListener
						TileScreenSetActionButtonAdapter adapter = new TileScreenSetActionButtonAdapter(subButtons, _widget);
						_spinner.setAdapter(adapter);
						_spinner.setOnItemSelectedListener(new TileScreenOnItemSelectedListener(subButtons, _spinner, _widget));
						// The same spinner is reused for the submenu: its adapter and listener are
						// swapped and it reopens. The touch listener from setUpButtons restores
						// the top-level list on the next touch release.
						_spinner.performClick();
					}
				}
				else if (button.isEnabled())
				{
					button.execute();
				}

				// HACK: move the selection back to the "button" postion
				_spinner.setSelection(0);
			}
		}

		public void onNothingSelected(IcsAdapterView<?> parent)
		{
		}
	}

	private static class TileScreenSetActionButtonAdapter extends BaseAdapter
	{
		private ArrayList<IActionBarButton> _buttons;
		private TileScreenSetWidget _widget;
		private boolean _showIconSpace;

		public TileScreenSetActionButtonAdapter(ArrayList<IActionBarButton> buttons, TileScreenSetWidget widget)
		{
			_buttons = buttons;
			_widget = widget;
			_showIconSpace = false;
			for (IActionBarButton button : _buttons)
			{
				// The icon column is kept for every row if any row has an icon or submenu, so
				// texts line up.
				if (button.getIcon() != null || button.getSubEntries() != null)
				{
					_showIconSpace = true;
				}
			}
		}

		@Override
		public int getCount()
		{
			// One extra row for the placeholder at position 0, e.g. 3 buttons give 4 rows.
			return _buttons.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			return _buttons.get(position - 1);
		}

		@Override
		public long getItemId(int position)
		{
			return position + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// Don't show anything in the "normal position"
			TextView tv = new TextView(_widget.getContext());
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, so each branch below resets everything the other branch changes
			// (layout size, colours, alpha).
			View view = convertView;
			LayoutInflater inflater = (LayoutInflater) _widget.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null)
			{
				view = inflater.inflate(R.layout.tile_screen_set_action_dropdown, null);
			}
			// The placeholder is collapsed to a 1-pixel-high row so it does not show in the
			// dropdown.
			if (position == 0)
			{
				// Don't show anything in the "normal position"
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			else
			{
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				TextView text = (TextView) view.findViewById(R.id.tile_screen_set_action_dropdown_text);
				ImageView image = (ImageView) view.findViewById(R.id.tile_screen_set_action_dropdown_image);
				text.setText(_buttons.get(position - 1).getText());
				text.setSingleLine();
				text.setEllipsize(TextUtils.TruncateAt.END);
				boolean enabled = false;
				if (_buttons.get(position - 1).getSubEntries() != null)
				{
					image.setImageDrawable(_widget.getResources().getDrawable(R.drawable.submenu_icon));
					ArrayList<IActionBarButton> subButtons = _buttons.get(position - 1).getSubEntries();
					for (IActionBarButton button : subButtons)
					{
						if (button.isEnabled())
						{
							enabled = true;
							break;
						}
					}
				}
				else
				{
					image.setImageDrawable(_buttons.get(position - 1).getIcon());
					enabled = _buttons.get(position - 1).isEnabled();
				}
				if (!_showIconSpace)
				{
					image.setVisibility(View.GONE);
				}

				final Styles style = _widget._tabStyle;
				if (!enabled)
				{
					text.setTextColor(Color.GRAY);
					// Gray is the fallback. A custom foreground is dimmed by masking the alpha
					// byte, e.g. 0xFF336699 becomes 0x64336699.
					if (!style.isDefaultStyle() && style.isFgColorSet())
					{
						// Configure Alpha to 100 (high byte of the 0xFFFFFFFF value)
						text.setTextColor(style.getForegroundColorAsInt() & 0x64FFFFFF);
					}
					if (image.getDrawable() != null)
					{
						// 100 of 255 gives roughly 40% opacity for disabled icons.
						image.getDrawable().setAlpha(100);
					}
					if (!style.isDefaultStyle() && style.isBgColorSet())
					{
						view.setBackgroundDrawable(style.getBackgroundColor());
					}
				}
				else
				{
					if (image.getDrawable() != null)
					{
						image.getDrawable().setAlpha(255);
					}
					// -1 is 0xFFFFFFFF, opaque white, which also undoes the gray of a recycled
					// disabled row.
					text.setTextColor(-1);
					if (!style.isDefaultStyle())
					{
						if (style.isFgColorSet())
						{
							text.setTextColor(style.getForegroundColorAsInt());
						}
						if (style.isBgColorSet())
						{
							text.setBackgroundDrawable(style.getBackgroundColor());
						}
					}
				}
			}

			return view;
		}
	}

	private static abstract class AbstractTileView
	{

		ArrayList<DetailScreen> _tabScreens = new ArrayList<DetailScreen>();
		DetailScreen _activeScreen;
		View _contentView;
		TileScreenSet _tileScreenSet;
		boolean _screenCreationComplete;
		TileScreenSetWidget _widget;

		abstract View creatContentView();

		void screenCreationComplete()
		{
		}

		abstract void activateScreen(DetailScreen ds);

		void setTileScreenSet(TileScreenSet tileScreenSet)
		{
			_tileScreenSet = tileScreenSet;
		}

		void addScreen(DetailScreen ds)
		{
			_tabScreens.add(ds);
		}

		void updateScreenSetUI()
		{
		}

		void updateScreenCaptions()
		{
		}

		void setScreenEnabledStates(long enabledStates)
		{
		}

		void onDestroy()
		{
			// Make sure the Detail Screens knows it is being destroyed.
			for (DetailScreen ds : _tabScreens)
			{
				ds.onDestroy();
			}
			_tabScreens.clear();
		}

	}

	private static class TileDisplayTileView extends AbstractTileView
	{
		TileDisplayTileView(TileScreenSetWidget widget)
		{
			_widget = widget;
		}

		@Override
		View creatContentView()
		{
			_contentView = new FrameLayout(_widget.getContext());
			_contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return _contentView;
		}

		@Override
		void activateScreen(DetailScreen ds)
		{
			_activeScreen = ds;
			// remove the view and update the displayed view
			ViewGroup viewParent = (ViewGroup) _contentView.getParent();
			// The new screen view takes the old view's index, so sibling order in the parent is
			// kept. _contentView must already be attached to a parent.
			int index = viewParent.indexOfChild(_contentView);
			viewParent.removeView(_contentView);
			_contentView = _activeScreen.getView();
			viewParent.addView(_contentView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private static class TabHostTileView extends AbstractTileView implements TabHost.OnTabChangeListener, OnEnabledListener
	{

		private TabHost _tabHost;
		private TextView _screenTitle;
		private TextView _screenSubTitle;
		private LinearLayout _toolbarContainer;

		TabHostTileView(TileScreenSetWidget widget)
		{
			_widget = widget;
		}

		@Override
		View creatContentView()
		{
			// Inflate the layout for this widget
			_contentView = _widget.inflateContentView(R.layout.tile_screen_set_widget);
			_screenTitle = (TextView) _contentView.findViewById(R.id.tile_screen_set_title);
			_screenSubTitle = (TextView) _contentView.findViewById(R.id.tile_screen_set_subtitle);
			_toolbarContainer = (LinearLayout) _contentView.findViewById(R.id.tile_screen_set_toolbar_button_container);
			_tabHost = (TabHost) _contentView.findViewById(android.R.id.tabhost);
			// A TabHost found by ID must be set up before tabs are added to it.
			_tabHost.setup();
			return _contentView;
		}

		@Override
		void screenCreationComplete()
		{
			final Styles style = _widget._tabStyle;
			if (!style.isDefaultStyle())
			{
				// Setup custom styling for the tab titles.
				if (style.isFgColorSet())
				{
					_screenTitle.setTextColor(style.getForegroundColorAsInt());
					_screenSubTitle.setTextColor(style.getForegroundColorAsInt());
				}

				if (style.isBgColorSet())
				{
					View toolbar = _contentView.findViewById(R.id.tile_screen_set_toolbar);
					toolbar.setBackgroundColor(style.getBackgroundColorAsInt());
				}
			}

			TabHost.TabContentFactory createTabContent = new TabHost.TabContentFactory()
			{
				// Tags are screen IDs as decimal strings (see the tab loop below). An unknown tag
				// yields null content.
				public View createTabContent(String tag)
				{
					for (final DetailScreen ds : _tabScreens)
					{
						final Integer screenID = Integer.valueOf(ds.getID());
						if (screenID.equals(Integer.parseInt(tag)))
						{
							View view = null;

							view = ds.getView();

							return view;

						}
					}
					return null;
				}
			};

			// Clears tabs from an earlier run so indices again start at 0 and match _tabScreens.
			_tabHost.getTabWidget().removeAllViews();

			int tabCount = 0;
			int enabledScreens = 0;
			int enabledScreenIndex = 0;
			for (final DetailScreen ds : _tabScreens)
			{
				String id = Integer.toString(ds.getID());
				ButtonImage buttonImage = new ButtonImage(_widget.getContext(), ds.getImage(), ButtonImage.ButtonTypeForImages.tabButton);
				View tabview = createTabView(_tabHost.getContext(), ds.getCaption(), buttonImage.getDrawable());
				TabHost.TabSpec ts = _tabHost.newTabSpec(id);
				ts.setContent(createTabContent);
				ts.setIndicator(tabview);
				_tabHost.addTab(ts);
				if (ds.isEnabled())
				{
					enabledScreens++;
					// This keeps the last enabled index; it is only meaningful when exactly one
					// screen is enabled.
					enabledScreenIndex = tabCount;
				}
				else
				{
					// Disabled screens still get a tab, only hidden, so child indices stay aligned
					// with _tabScreens for updateScreenCaptions and setScreenEnabledStates.
					_tabHost.getTabWidget().getChildAt(tabCount).setVisibility(View.GONE);
				}
				++tabCount;
			}
			// Must be set before the call below, which does nothing until screen creation is
			// complete.
			_screenCreationComplete = true;
			adjustTabsAndActionBar(enabledScreens, enabledScreenIndex);
		}

		public void onTabChanged(String tabId)
		{
			int tabIdMatch;
			try
			{
				tabIdMatch = Integer.parseInt(tabId);
			}
			catch (Exception e)
			{
				return;
			}
			for (DetailScreen ds : _tabScreens)
			{
				Integer screenID = Integer.valueOf(ds.getID());
				if (screenID.equals(tabIdMatch))
				{
					// A switch made by activateScreen was reported there already.
					if (ds != _activeScreen)
					{
						_tileScreenSet.getModelController().onScreenActivated(ds.getModelController());
					}
					// The position holds the screen ID, not the tab index.
					_widget.setPosition(tabIdMatch);
					_activeScreen = ds;
					// Make certain the tab change really occurs
					_tabHost.setCurrentTabByTag(Integer.toString(ds.getID()));
					// Update Buttons
					addButtons(ds);
				}
			}
		}

		/**
		 * This method is responsible for hiding the tabs on the top of the screen. If only one screen is enabled, the
		 * tabs will be hidden and the screen name will be shown as the subtitle.
		 * 
		 * @param enabledScreens
		 *            the number of screens enabled at this point in time
		 * @param enabledScreenIndex
		 *            the index of an enabled detail screen (only used in the "one screen" case)
		 */
		private void adjustTabsAndActionBar(int enabledScreens, int enabledScreenIndex)
		{
			// Only adjust once the screens exist and at least one is enabled; the tab listener is detached meanwhile
			if (_screenCreationComplete && enabledScreens != 0)
			{
				// With a single enabled screen the listener stays detached, so tab changes are
				// only driven by direct calls such as the reselection in setScreenEnabledStates.
				_tabHost.setOnTabChangedListener(null);
				if (enabledScreens == 1)
				{
					_tabHost.getTabWidget().setVisibility(View.GONE);
					_screenSubTitle.setText(_tabScreens.get(enabledScreenIndex).getCaption());
					_screenSubTitle.setVisibility(View.VISIBLE);
				}
				else
				{
					_tabHost.getTabWidget().setVisibility(View.VISIBLE);
					_screenSubTitle.setText(null);
					_tabHost.setOnTabChangedListener(this);
				}
			}
		}

		@Override
		public void onEnabled(IActionBarButton btn, boolean enabled)
		{
			// Judging by the drawback of using a Toolbar on PAD, they should refresh. However, we will still follow the modelView
			// and put a reference in the screen and call it back when we add buttons.
			addButtons(_activeScreen);
		}

		@Override
		public void activateScreen(DetailScreen ds)
		{

			_activeScreen = ds;
			_tabHost.setCurrentTabByTag(Integer.toString(ds.getID()));
			addButtons(_activeScreen);
		}

		@Override
		public void updateScreenSetUI()
		{
			_screenTitle.setText(_tileScreenSet.getModelController().getCaption());
			updateScreenCaptions();
		}

		/**
		 * updates UI of screen captions. When only one screen is enabled, the tabs are hidden and its caption is shown
		 * as the subtitle.
		 */
		@Override
		public void updateScreenCaptions()
		{
			if (_screenCreationComplete)
			{
				int enabledScreens = 0;
				int enabledScreenIndex = 0;
				for (int i = 0; i < _tabScreens.size(); i++)
				{
					// Assumes the tab children were built in _tabScreens order by
					// screenCreationComplete.
					TextView title = (TextView) _tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabsText);
					title.setText(_tabScreens.get(i).getCaption());
					// Handle the "enabled" state as well, as this will allow navigation around the container
					if (_tabScreens.get(i).isEnabled())
					{
						enabledScreens++;
						enabledScreenIndex = i;
					}
				}
				if (enabledScreens == 1)
				{
					_tabHost.getTabWidget().setVisibility(View.GONE);
					_screenSubTitle.setText(_tabScreens.get(enabledScreenIndex).getCaption());
					_screenSubTitle.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Update the states of the underlying detail screens, the screen bits represent the enabled state of each screen
		 * 
		 * @param enabledStates
		 */
		@Override
		public void setScreenEnabledStates(long enabledStates)
		{
			// Bit i of enabledStates enables screen i, e.g. 0b101 shows screens 0 and 2 and hides
			// screen 1. Tab widget child i must therefore belong to _tabScreens entry i.
			int enabledScreens = 0;
			int enabledScreenIndex = 0;
			boolean needToReselect = false;
			String enabledTabTag = null;
			// Switch states accordingly
			for (int i = 0; i < _tabScreens.size(); i++)
			{
				// each detailscreen is represented by a bit, starting at 0x1, 2nd screen 0x2, 3rd screen 0x4 and continuing
				if (((1L << i) & enabledStates) != 0)
				{
					_tabHost.getTabWidget().getChildAt(i).setVisibility(View.VISIBLE);
					// Remember the first enabled tab, in case a reselection is needed
					if (++enabledScreens <= 1)
					{
						// Only the first enabled screen is recorded. With exactly one enabled it
						// is that screen, otherwise it is the lowest-index enabled tab used for
						// reselection.
						enabledScreenIndex = i;
						enabledTabTag = Integer.valueOf(_tabScreens.get(i).getID()).toString();
					}
				}
				else
				{
					// remember if the currently selected tab is being hidden (for calling onTabChanged)
					if (_tabHost.getCurrentTab() == i)
					{
						needToReselect = true;
					}
					_tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
				}
			}
			// Check if the currently selected screen was disabled
			if (needToReselect)
			{
				// Callback the activate method instead of just setting the tab index
				onTabChanged(enabledTabTag);
			}
			// If no screen is enabled, enabledTabTag stays null, the reselect above fails to parse
			// and returns, and this call does nothing because the count is 0.
			adjustTabsAndActionBar(enabledScreens, enabledScreenIndex);
		}

		// This is the method in which we manage the button in the toolbar of the TSS.
		private void addButtons(DetailScreen ds)
		{
			// The toolbar is rebuilt from scratch on every call, so existing buttons are removed
			// first to avoid duplicates.
			_toolbarContainer.removeAllViews();
			final Context context = _widget.getContext();
			// We start by adding the toolbar button
			if (ds.hasToolbarButtons())
			{
				ArrayList<IActionBarButton> toolbarButton = ds.getToolbarButtons();
				for (final IActionBarButton button : toolbarButton)
				{
					ArrayList<IActionBarButton> submenus = button.getSubEntries();
					if (submenus != null)
					{
						IcsSpinner actionDropdown = new IcsSpinner(context, null);
						actionDropdown.setBackgroundDrawable(button.getIcon());
						setUpButtons(submenus, actionDropdown, false);
					}
					else
					{
						// Only plain buttons report enable changes, which rebuild the whole
						// toolbar via onEnabled.
						button.setOnEnabledListener(this);
						ImageButton imageButton = new ImageButton(context);
						imageButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tile_screen_set_toolbar_button_background_selector));
						imageButton.setImageDrawable(button.getIcon());
						imageButton.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								button.execute();

							}
						});

						// Reset the the transparency of the image on each call.
						if (!button.isEnabled())
						{
							if (imageButton.getDrawable() != null)
							{
								imageButton.getDrawable().setAlpha(100);
							}
						}
						else
						{
							if (imageButton.getDrawable() != null)
							{
								imageButton.getDrawable().setAlpha(255);
							}
						}

						imageButton.setEnabled(button.isEnabled());
						final Styles style = _widget._buttonStyle;

						if (!style.isDefaultStyle())
						{
							if (style.isBgColorSet())
							{
								imageButton.setBackgroundDrawable(style.getBackgroundColor());
							}
						}
						_toolbarContainer.addView(imageButton);
					}
				}
			}
			// Then we add the action bar button
			if (ds.hasActionbarButtons())
			{
				// Depending of the number of action bar button, we create it in different layout.
				IcsSpinner actionDropdown = new IcsSpinner(context, null);
				actionDropdown.setBackgroundDrawable(context.getResources().getDrawable(com.pelrolio.agentry.client.android.R.drawable.action));
				setUpButtons(ds.getActionBarButtons(), actionDropdown, true);
			}
			// Finally we add both application an common menu into one menu anchored to the "overflow" button.
			if (ds.hasApplicationMenu())
			{
				IcsSpinner appMenuDropdown = new IcsSpinner(context, null);
				appMenuDropdown.setBackgroundDrawable(context.getResources().getDrawable(com.pelrolio.agentry.client.android.R.drawable.moreoverflow));
				setUpButtons(ds.getMenuButtons(), appMenuDropdown, false);
			}
		}

		/**
		 * Sets up the given spinner as a dropdown of the buttons and adds it to the toolbar. A single action bar button
		 * with sub entries is replaced by its sub entries.
		 * 
		 * @param button
		 * @param spinner
		 * @param isActionBarButton
		 */
		private void setUpButtons(final ArrayList<IActionBarButton> button, final IcsSpinner spinner, boolean isActionBarButton)
		{

			final ArrayList<IActionBarButton> resultButtons;
			// A lone action bar entry with sub entries is flattened, so the user sees its sub
			// entries directly instead of a one-item menu.
			if (isActionBarButton && button.size() == 1 && button.get(0).getSubEntries() != null)
			{
				resultButtons = button.get(0).getSubEntries();
			}
			else
			{
				resultButtons = button;
			}

			final int buttonSize = (int) _widget.getResources().getDimension(com.pelrolio.agentry.client.android.R.dimen.toolbar_image_height);

			final TileScreenSetActionButtonAdapter adapter = new TileScreenSetActionButtonAdapter(resultButtons, _widget);

			// left out: ActionBarSherlock 4.4.0 has no such member (README)
			// spinner.setLayoutForcer(new LayoutForcer((Activity) (_widget.getContext()), com.pelrolio.agentry.client.android.R.id.tile_screen_set_toolbar));

			spinner.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// The adapter and listener are (re)installed on release, before the
						// spinner opens. Returning false lets the spinner handle the touch and
						// show its dropdown.
						spinner.setOnItemSelectedListener(new TileScreenOnItemSelectedListener(resultButtons, spinner, _widget));
						spinner.setAdapter(adapter);
					}
					return false;
				}
			});

			// Dropdown buttons are square, sized by the toolbar image height.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(buttonSize, buttonSize);

			spinner.setLayoutParams(params);

			_toolbarContainer.addView(spinner);
		}

		/**
		 * Creates a view for use in the tab host with matching styles
		 * 
		 * @param context
		 * @param text
		 * @param icon
		 * @return a valid view
		 */
		private View createTabView(Context context, String text, Drawable icon)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.tile_screen_set_tab_background, null);
			TextView tv = (TextView) view.findViewById(R.id.tabsText);
			tv.setText(text);
			ImageView tabIcon = ((ImageView) view.findViewById(R.id.tab_icons));
			// Adds 3 pixels of gap between icon and caption.
			tabIcon.setPadding(tabIcon.getPaddingLeft(), tabIcon.getPaddingTop(), tabIcon.getPaddingRight() + 3,
					tabIcon.getPaddingBottom());
			tabIcon.setImageDrawable(icon);
			final Styles style = _widget._tabStyle;

			if (!style.isDefaultStyle())
			{
				if (style.isFgColorSet())
				{
					// Setup custom styling for the tab titles.
					tv.setTextColor(style.getForegroundColorAsInt());
				}

				if (style.isBgColorSet())
				{
					int bgColor = style.getBackgroundColorAsInt();

					StateListDrawable background = new StateListDrawable();
					background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFF2D7B97));
					background
							.addState(new int[] { android.R.attr.state_selected }, UIHelpers.underlinedBackgroundDrawable(bgColor));
					// A StateListDrawable uses the first matching state, so the empty state set
					// must stay last as the catch-all.
					background.addState(new int[] {}, new ColorDrawable(bgColor));
					view.setBackgroundDrawable(background);
				}
			}

			return view;
		}

	}

}
