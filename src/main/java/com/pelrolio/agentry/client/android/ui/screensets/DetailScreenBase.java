package com.pelrolio.agentry.client.android.ui.screensets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.helpers.OnDestroyListener;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.ScrollDetailView;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DecimalEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.DurationDecimalEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ImageCaptureWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.IntegerEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListSearchWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListSelectionWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.MultiLineTextEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TextEditWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TreeWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract implementation class for a detail screen.
 * @param <MC> - the type of detail screen model controller
 */
public abstract class DetailScreenBase<MC extends DetailScreenModelController> implements DetailScreenView,
        OnDestroyListener
{
	// The model controller that this view is attached to
	protected final MC _modelController;

	// Android specific view stuff
	protected final View _view;

	AgentryImage _screenBackgroundImage;
	/**
	 * Overwritten in the constructor. It ends up false whenever there is no background image.
	 */
	boolean _obscureBackgroundImage = true;

	// Activity containing this screen set
	protected final BaseScreenSetActivity<? extends ScreenSetModelController> _screenSetActivity;

	private ScrollDetailView _detailscrollView; // This provides the scroller for the view

	// Widgets on this screen
	protected ArrayList<Widget<? extends WidgetModelController>> _widgets = new ArrayList<Widget<? extends WidgetModelController>>();
	/**
	 * Cleared when a widget loses focus and after its input is processed, so it may be null.
	 */
	protected Widget<? extends WidgetModelController> _currentFocusWidget;

	// Fragment that hands out this detail screen's view
	protected class DetailScreenFragment extends Fragment
	{
		/**
		 * The fragment hands out the view built in the constructor instead of inflating its own,
		 * so every fragment instance shows the same View object.
		 */
		@Override
		public View getView()
		{
			return _view;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return _view;
		}
	}

	/**
	 * One fragment per screen, created with the view.
	 */
	protected final DetailScreenFragment _fragment;

	protected final int _id;

	protected final boolean _isLabelPositionTop;

	protected final WidgetRelativeLayout _widgetContainer;

	/*****************************************************************************************************************
	 * Constructor.
	 * 
	 * @param coreMC the detail screen model controller
	 * @param screenSetView the framework {@link ScreenSetView}
	 * @param viewId the view id
	 */
	public DetailScreenBase(MC coreMC, ScreenSetView screenSetView, int viewId)
	{
		// The screen set view is either a tile screen set that owns the activity, or the activity
		// itself.
		if (screenSetView instanceof TileScreenSet)
		{
			_screenSetActivity = ((TileScreenSet) screenSetView).getScreenSetActivity();
		}
		else
		{
			// Checked only when assertions are on. Otherwise a wrong type fails with a
			// ClassCastException on the cast below.
			assert screenSetView instanceof BaseScreenSetActivity : "View is not a screen set"; //$NON-NLS-1$
			_screenSetActivity = (BaseScreenSetActivity<? extends ScreenSetModelController>) screenSetView;
		}

		_modelController = coreMC;
		// The model controller must be assigned before this call.
		_id = _modelController.getID();

		// Create the android specific view stuff
		_view = getLayoutInflater().inflate(viewId, null);

		_fragment = new DetailScreenFragment();

		// Every layout passed as viewId must contain a WidgetRelativeLayout with id
		// widgetContainer, or this fails.
		_widgetContainer = (WidgetRelativeLayout) getView().findViewById(R.id.widgetContainer);
		_widgetContainer.setDetailScreen(this);

		_screenBackgroundImage = coreMC.getBackgroundImage();

		// Widgets are made opaque only when the model asks for it and there is an image to cover.
		_obscureBackgroundImage = _modelController.backgroundImageObscuredByControls()
				&& (_screenBackgroundImage != null);

		_detailscrollView = (ScrollDetailView) getView().findViewById(R.id.widgetScrollView);

		// Read once; later changes in the model controller are not picked up.
		_isLabelPositionTop = _modelController.isLabelPositionTop();
	}

	/*****************************************************************************************************************
	 * Gets the detail screen view.
	 * 
	 * @return the detail screen view
	 */
	public final View getView()
	{
		return _view;
	}

	/*****************************************************************************************************************
	 * Get the fragment associated with this DetailScreen in order to add to our FragmentManager or FragmentActivity
	 * 
	 * @return the fragment associated with this DetailScreen
	 */
	public final Fragment getFragment()
	{
		return _fragment;
	}

	/*****************************************************************************************************************
	 * {@inheritDoc}
	 */
	public final DetailScreenModelController getModelController()
	{
		return _modelController;
	}

	/* Family Access */
	/*****************************************************************************************************************
	 * Gets the screen background image.
	 *
	 * @return the screen background image
	 */
	public final AgentryImage getScreenBackgroundImage()
	{
		return _screenBackgroundImage;
	}

	/*****************************************************************************************************************
	 * Gets the screen set activity.
	 *
	 * @return the screen set activity
	 */
	public final BaseScreenSetActivity<? extends ScreenSetModelController> getScreenSetActivity()
	{
		return _screenSetActivity;
	}

	/*****************************************************************************************************************
	 * Get the LayoutInflater from the context of the screenSetActivity
	 * 
	 * @return the layout inflater.
	 */
	public final LayoutInflater getLayoutInflater()
	{
		return _screenSetActivity.getLayoutInflater();
	}

	/**
	 * Gets the id of the detail screen.
	 *
	 * @return the id
	 */
	public int getID()
	{
		return _id;
	}

	/* End Family Access */

	/*****************************************************************************************************************
	 * Any widget on this screen must be passed to this method.
	 * 
	 * @param widgetView the widget view
	 */
	public void addWidget(WidgetView widgetView)
	{
		assert (widgetView instanceof Widget<?>) : "Widget View is not an Android Widget"; //$NON-NLS-1$
		// we need to be able to remember the focused widget when the keyboard is shown
		Widget<? extends WidgetModelController> widget = (Widget<? extends WidgetModelController>) widgetView;
		// Insertion order matters: setFocusOnWidget acts on the first widget with a matching id.
		_widgets.add(widget);

		_widgetContainer.addView((widget).getView());

		// If a screen background image is being used, inform all widgets
		if (_screenBackgroundImage != null)
		{
			// With no background image, a widget's opacity is left as the widget sets it.
			widget.setOpaque(_obscureBackgroundImage);
		}

		widget.setOnFocusChangeListener(new Widget.OnFocusChangedListener()
		{
			public void onFocusChanged(Widget<? extends WidgetModelController> w, boolean hasFocus)
			{
				// The last callback wins. A loss reported after another widget's gain leaves the
				// field null.
				if (hasFocus)
				{
					_currentFocusWidget = w;
				}
				else
				{
					_currentFocusWidget = null;
				}
			}
		});
	}

	/*****************************************************************************************************************
	 * Processes the input widget with current focus.
	 */
	public void processInputWithCurrentFocus()
	{
		if (_currentFocusWidget != null)
		{
			_currentFocusWidget.processInput();
			// Cleared so the same input is not processed twice.
			_currentFocusWidget = null;
		}
	}

	/*****************************************************************************************************************
	 * Saves the position.
	 */
	public void savePosition()
	{
		_detailscrollView.savePosition();
	}

	/*****************************************************************************************************************
	 * Screen element creation complete.
	 */
	public void screenElementCreationComplete()
	{
		// The large background image is loaded only when it is valid; an invalid image leaves the
		// view without it.
		if ((_screenBackgroundImage != null) && (_widgetContainer != null))
		{
			if (_screenBackgroundImage.isValid())
			{
				LargeImageHelper helper = new LargeImageHelper(_view, _screenBackgroundImage);
				helper.create();
			}
		}
	}

	/*****************************************************************************************************************
	 * Sets the focus on widget.
	 * 
	 * @param id the id
	 * @param reason the reason for setting the focus
	 */
	public void setFocusOnWidget(int id, DetailScreenModelController.WidgetFocusReason reason)
	{
		for (Widget<? extends WidgetModelController> widget : _widgets)
		{
			if (widget.getID() == id)
			{
				// Recorded even when the widget type ignores automatic focus, so
				// processInputWithCurrentFocus and dismissKeyboard still act on it.
				_currentFocusWidget = widget;
				/*
				 * Exceptions: MultiLineTextEdit, ImageCapture, ListSearch, Tree and ListSelection widgets do nothing
				 * when the focus is set automatically
				 */
				if (((widget instanceof MultiLineTextEditWidget) || (widget instanceof ImageCaptureWidget)
						|| (widget instanceof ListSearchWidget) || (widget instanceof TreeWidget) || (widget instanceof ListSelectionWidget))
						&& (reason == DetailScreenModelController.WidgetFocusReason.WidgetFocusAuto))
				{
				}
				/*
				 * Focus a keyboard for the widget If it is an TextEdit, IntegerEdit, or DecimalEdit
				 */
				else if ((widget instanceof DecimalEditWidget) || (widget instanceof DurationDecimalEditWidget)
						|| (widget instanceof IntegerEditWidget) || (widget instanceof TextEditWidget))
				{
					if (_currentFocusWidget != null)
					{
						_currentFocusWidget.requestFocus();
						_currentFocusWidget.requestShowKeyboard();
					}
				}
				/*
				 * For any other control fake a click after 400 ms
				 */
				else
				{
					// TimerTask runs on the timer's own thread, so the click is posted back to the
					// UI thread after the 400 ms delay.
					final Timer timer = new Timer();

					final DetailScreenBase<MC> thisClass = this;

					timer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							thisClass.getScreenSetActivity().runOnUiThread(new Runnable()
							{
								public void run()
								{
									// Read when the click runs, not when it was scheduled. If
									// focus moved or cleared during the delay, the click goes to
									// the new widget or to none.
									if (_currentFocusWidget != null)
									{
										_currentFocusWidget.performClickActions();
									}
								}
							});
							timer.cancel();
						}
					}, 400);
				} // else we need to do a click..
				// Only the first widget with this id is handled.
				break;
			}
		}
	}

	public void onDestroy()
	{
		// After this method _widgets is null, so addWidget and setFocusOnWidget must not be called
		// again.
		if (AgentryAndroidClient.LOG) Log.d("AgentryImageBitmap", "DetailScreenBased: onDestroy() called"); //$NON-NLS-1$ //$NON-NLS-2$
		if (_widgets != null)
		{
			for (Widget<?> w : _widgets)
			{
				if (AgentryAndroidClient.LOG) Log.d("AgentryImageBitmap", "...widget"); //$NON-NLS-1$ //$NON-NLS-2$
				w.onDestroy();
			}
			_widgets = null;
		}

		if (null != _view)
		{
			Drawable drawable = _view.getBackground();
			if (drawable instanceof AgentryImageDrawable)
			{
				if (AgentryAndroidClient.LOG) Log.d("AgentryImageBitmap", "...drawable"); //$NON-NLS-1$ //$NON-NLS-2$
				((AgentryImageDrawable) drawable).recycle();
				// Only an AgentryImageDrawable background is recycled. It is also detached so the
				// view no longer holds the recycled drawable.
				_view.setBackgroundDrawable(null);
			}
		}
	}

	public void dismissKeyboard()
	{
		// Uses the tracked focus widget, which may be null.
		WidgetHelpers.dismissKeyboard(_screenSetActivity, _currentFocusWidget);
	}

	public boolean backgroundImageObscuredByControls()
	{
		return _obscureBackgroundImage;
	}

	/*****************************************************************************************************************
	 * Gets the current focus widget.
	 * 
	 * @return the current focus widget
	 */
	public Widget<? extends WidgetModelController> getCurrentFocusWidget()
	{
		return _currentFocusWidget;
	}

	/*****************************************************************************************************************
	 * Gets the designer defined internal name of screen.
	 * 
	 * @return designer defined internal name of screen
	 */
	public String getInternalName()
	{
		return _modelController.getInternalName();
	}

	/*****************************************************************************************************************
	 * Should the label be placed before (left) or above (top) the widget it is associated with.
	 * 
	 * @return true, if the label should be above the widget else false for the label to be left of the widget
	 */
	public boolean isLabelPositionTop()
	{
		return _isLabelPositionTop;
	}
}
