/*
 * Shows a single detail screen as a dialog-style activity whose window size is a percentage of the
 * device, with the percentages supplied by the model controller. onCreate inflates the dialog
 * layout, measures the device and sizes the window. addScreen records the screen,
 * screenCreationComplete puts its view into the container, and activateScreen forwards activation
 * to the controller. The size is recomputed on each configuration change. A touch released outside
 * the window ends the set with a cancel result, guarded by a stopping flag that a back press also
 * sets.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetView;

import java.lang.reflect.Method;

public class OverlayScreenSetActivity extends BaseScreenSetActivity<OverlayScreenSetModelController>
		implements OverlayScreenSetView {

	private static final String TAG = "OverlayScreenSetActivity";
	private static final Boolean LOG = false;
	private FrameLayout _container;
	private DetailScreen _screen;
	/**
	 * Device dimensions as if the device were held in landscape, so the long side is the width;
	 * getDeviceSize fills them and the percentage helpers use them.
	 */
	private int _deviceLandscapeHeight;
	private int _deviceLandscapeWidth;
	/**
	 * Shorter device side; setSize caps both window dimensions at it.
	 */
	private int _deviceLimitSize;
	/**
	 * Set once the activity starts closing, so a later outside touch does not end the set a second
	 * time.
	 */
	private boolean _isStopping;
	
	@Override
	public void addScreen(DetailScreenModelController screenMC) {
		if(screenMC == null) {
			if(LOG) {
				Log.e(TAG, "screen received is null");
			}
			return;
		}
		DetailScreenView screen = screenMC.getUI();
		assert screen instanceof DetailScreen : "Screen is the wrong type";
		// Only the first enabled screen is kept. While _screen is still null, for example after a
		// disabled screen arrived, a later call can still set it; once it is set, further calls
		// are ignored.
		if(_screen == null) {
			DetailScreen tempScreen = (DetailScreen)screen;

			if(tempScreen.isEnabled()) {
				_screen = tempScreen;
			}

			if(LOG) {
				Log.i(TAG, "addScreen() called");
			}
		}
		else {
			if(LOG) {
				Log.i(TAG, "addScreen() called again -- ignored.");
			}
		}
	}
	
	@Override
	public void activateScreen(DetailScreenModelController screenMC) {
		DetailScreen screen = (DetailScreen) screenMC.getUI();
		// Identity comparison: the controller must activate the very screen that addScreen stored.
		if(_screen != screen) {
			throw new IllegalStateException("Wrong screen passed into activateScreen");
		}
		_modelController.onScreenActivated(screenMC);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( _modelController != null ) {
			// When the core controller is no longer valid, the activity closes before any layout
			// is built.
			if( !_modelController.isCoreMCValid() ) {
				finish();
				return;
			}
			LinearLayout top = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_activity, null);
			_container = (FrameLayout) top.findViewById(R.id.container);
			setContentView(top);

			// getDeviceSize must run before setSize, because setSize takes its percentages of the
			// fields getDeviceSize fills.
			getDeviceSize();
			setSize();

			if(LOG) {
				Log.i(TAG, "Created activity dialog, device landscape width="
					+ _deviceLandscapeWidth + ", device height=" + _deviceLandscapeHeight);
			}
		}
	}

	@Override
	public void screenCreationComplete() {
		if(_screen != null) {
			// Adding the view only to an empty container keeps repeated calls from adding it
			// twice.
			if(_container.getChildCount() == 0) {
				_container.addView(_screen.getView());
				if(LOG) {
					Log.i(TAG, "screenCreationComplete() called first time.");
				}
			}
			else {
				if(LOG) {
					Log.i(TAG, "screenCreationComplete() called again.");
				}
			}
		}
		
		updateScreenSetUI();
	}

	@Override
	public void updateScreenSetUI() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSize();
	}

	@Override
	public void onBackPressed() {
		_isStopping = true;
		super.onBackPressed();
	}
	
	void getDeviceSize() {
		Display display = ((WindowManager)getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		Method mGetRawW;
		Method mGetRawH;
		int width, height;
		try {
			// Raw sizes are read by reflection. If either method is missing or any call throws,
			// the catch block derives the sizes from the display size and orientation instead. For
			// a raw 800 x 1280 display, the landscape height is 800, the width 1280 and the limit
			// 800.
			mGetRawW = Display.class.getMethod("getRawWidth");
			mGetRawH = Display.class.getMethod("getRawHeight");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);

			if(width < height) {
				_deviceLandscapeHeight = width;
				_deviceLandscapeWidth = height;
				_deviceLimitSize = width;
			}
			else {
				_deviceLandscapeHeight = height;
				_deviceLandscapeWidth = width;
				_deviceLimitSize = height;
			}
		}
		catch (Exception e) {
			if(LOG)
				Log.e(TAG, e.getMessage());

			Point size = new Point();
			try {
				display.getSize(size);
			} catch (NoSuchMethodError err) {
				// Fallback for platforms without Display.getSize()
				size.x = display.getWidth();
				size.y = display.getHeight();
			}

			//Verify that the dimensions are reversed if it is NOT 
			//portrait as expected
			Configuration config = getResources().getConfiguration();
			// In portrait, getSize reports the short side as x, so x becomes the landscape height;
			// the limit is then whichever side is smaller.
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				_deviceLandscapeHeight = size.y;
				_deviceLandscapeWidth = size.x;
			}
			else { 
				_deviceLandscapeHeight = size.x;
				_deviceLandscapeWidth = size.y;
			}

			if (_deviceLandscapeWidth < _deviceLandscapeHeight) {
				_deviceLimitSize = _deviceLandscapeWidth;
			}
			else {
				_deviceLimitSize = _deviceLandscapeHeight;
			}
		}
	}
	int fromPercentageHeight(int percent) {
		return (int)(_deviceLandscapeHeight * ((float)percent / 100));
	}

	int fromPercentageWidth(int percent) {
		return (int)(_deviceLandscapeWidth * ((float)percent / 100));
	}

	boolean isInside(int x, int y) {
		View view = getWindow().getDecorView();
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
	    // Width and height come from the decor view's visible rectangle and the origin from its
	    // on-screen location. The right and bottom edges are inclusive, so a 400-pixel-wide window
	    // at left 100 covers x 100 through 499.
	    int winWidth = rect.right - rect.left;
	    int winHeight = rect.bottom - rect.top;

	    int[] loc = new int[2];
	    view.getLocationOnScreen(loc);
	    
	    int winLeft = loc[0];
	    int winTop = loc[1];
	    int winRight = winLeft + winWidth - 1;
	    int winBottom = winTop + winHeight - 1;
		
		return !(x < winLeft || x > winRight || y < winTop || y > winBottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_UP && !_isStopping && !isInside((int)event.getRawX(), (int)event.getRawY())) {
			if(LOG) {
				Log.i(TAG, "Stopping ACTIVITY");
			}
			_isStopping = true;
			_modelController.end(ScreenResult.UI_CANCEL);
		}

		return super.onTouchEvent(event);
	}

	void setSize() {
		Configuration config = this.getResources().getConfiguration();
		int percentWidthInLandscape = _modelController.getWidth();
		int percentHeightInLandscape = _modelController.getHeight();
		// Percentages are of the landscape dimensions in either orientation. With a 1280 x 800
		// landscape size and 80 percent width, width is 1024, which is then capped to the 800
		// limit below.
		int width = fromPercentageWidth(percentWidthInLandscape);
		int height = fromPercentageHeight(percentHeightInLandscape);
		// If both are zero the window keeps its current size; a zero in only one dimension leaves
		// that dimension of the layout params unchanged.
		if ((width == 0) && (height == 0))
			return;
		
		if(LOG) {
			Display display = ((WindowManager)getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			boolean inLandscape = config.orientation == 
					Configuration.ORIENTATION_LANDSCAPE;
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(inLandscape?"LANDSCAPE":"PORTRAIT").append(" (WxH): ")
				.append(percentWidthInLandscape).append("% (of ").append(_deviceLandscapeWidth)
				.append(" px) x ")
				.append(percentHeightInLandscape).append("% (of ").append(_deviceLandscapeHeight)
				.append(" px) = ")
				.append(width).append(" x ")
				.append(height).append(" px, [Display ");
			Point size = new Point();
			display.getSize(size);
			sbuf.append(size.x).append(" x ").append(size.y)
				.append(" px]");
			Log.i(TAG, sbuf.toString());
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (width != 0) {
			if(width > _deviceLimitSize)
				width = _deviceLimitSize;
			params.width = width;
		}
		if (height != 0) {
			if(height > _deviceLimitSize)
				height = _deviceLimitSize;
			params.height = height;
		}
		getWindow().setAttributes(params);
		
		if(LOG) {
			Log.i(TAG, "Limited size of dialog to width=" + width + ", height=" + height);
		}
	}		
}
