package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageBitmap;
import com.pelrolio.agentry.client.android.ui.utils.BitmapHelper;

import java.util.ArrayList;

/**
 * Helper class to manage button image information.
 * <p>
 * Original Bitmaps will be recycled. New Bitmaps or Drawables constructed by
 * this class may be recycled as well via the {@link #recycle()} method.
 * 
 */
public class ButtonImage {

	/**
	 * Enum used to indicate how the image is being used.
	 */
	public static enum ButtonTypeForImages {
		/**
		 * Use the buttonWidget image.
		 */
		buttonWidget, 
		/**
		 * Use the actionButton image.
		 */
		actionButton, 
		/**
		 * Use the toolbarButton image.
		 */
		toolbarButton,
		/**
		 * Use the tabButton image.
		 */
		tabButton
	}

	// Everything is either enabled or disabled.
	private int _enabledState = android.R.attr.state_enabled;
	/**
	 * A negative attribute id in a state set means "this state must be absent". So this matches
	 * only views that are not enabled.
	 */
	private int _disabledState = -android.R.attr.state_enabled;
	// If the button represents a checkable type.
	private int _checkedState = android.R.attr.state_checked;
	private int _uncheckedState = -android.R.attr.state_checked;
	// Used for the typical button push.
	private int _pressedState = android.R.attr.state_pressed;
	private int _unpressedState = -android.R.attr.state_pressed;

	// Used for plain ImageViews (not ImageButtons), which use the selected
	// state
	private int _selectedState = android.R.attr.state_selected;
	private int _unselectedState = -android.R.attr.state_selected;

	/**
	 * A StateListDrawable draws the first entry whose state set matches the view, so the order of
	 * addState calls decides which image wins. Entries are only ever added to this one instance.
	 */
	private StateListDrawable _states = new StateListDrawable();

	private Context _context;
	private Bitmap _wholeBitmap;
	private Bitmap _extraBitmap;
	private ArrayList<Bitmap> _otherBitmaps;
	private int _defaultSize;

	private ButtonTypeForImages _buttonType;

	/**
	 * Constructs the ButtonImage with the context, and an AgentryImage.
	 * 
	 * @param context
	 *            the context.
	 * @param agentryImage
	 *            the image from the AgentryImage.
	 * @param buttonType
	 *            indicates how the image is being used.
	 */
	public ButtonImage(Context context, AgentryImage agentryImage, ButtonTypeForImages buttonType) {
		this(context, AgentryImageBitmap.decodeBitmap(agentryImage), buttonType);
	}

	/**
	 * Constructs the ButtonImage with the context, and an AgentryImage.
	 * 
	 * @param context
	 *            the context.
	 * @param agentryImage
	 *            the image from the AgentryImage.
	 * @param buttonType
	 *            indicates how the image is being used.
	 * @param defaultSize
	 *            will be use the number of pixels instead of the type.
	 */	
	public ButtonImage(Context context, AgentryImage agentryImage, ButtonTypeForImages buttonType, int defaultSize) {
		this(context, AgentryImageBitmap.decodeBitmap(agentryImage), buttonType, defaultSize);
	}
	
	/**
	 * @param context
	 *            the context.
	 */
	public ButtonImage(Context context) {
		_context = context;
	}

	/**
	 * Constructs a ButtonImage with a Bitmap and a ButtonTypeForImage.
	 * 
	 * @param context
	 *            the context.
	 * @param bitmap
	 *            the Bitmap. If null, no image states are set up.
	 *            Ownership of the bitmap is taken.
	 * @param buttonType
	 *            indicates how the image is being used.
	 */
	public ButtonImage(Context context, Bitmap bitmap, ButtonTypeForImages buttonType) {
		_buttonType = buttonType;
		_context = context;
		_wholeBitmap = bitmap;
		if (_wholeBitmap != null && _wholeBitmap.getWidth() > 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Converts the bitmap width from dp to pixels.
			// For example, width 24 at density 2.0 gives 24 * 2 = 48. A null or
			// zero-width bitmap leaves the default size at 0.
			_defaultSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _wholeBitmap.getWidth(), dm));
		}
	}
	
	/**
	 * Constructs a ButtonImage with a Bitmap and a ButtonTypeForImage.
	 * 
	 * @param context
	 *            the context.
	 * @param bitmap
	 *            the Bitmap. If null, no image states are set up.
	 *            Ownership of the bitmap is taken.
	 * @param buttonType
	 *            indicates how the image is being used.
	 * @param defaultSize
	 *            will be use the number of pixels instead of the type.
	 */
	public ButtonImage(Context context, Bitmap bitmap, ButtonTypeForImages buttonType, int defaultSize) {
		_buttonType = buttonType;
		_context = context;
		_wholeBitmap = bitmap;
		_defaultSize = defaultSize;
	}
	
	/**
	 * Gets a Drawable state list image based on the image type.
	 * <p>
	 * Caller is responsible for calling {@link ButtonImage#recycle()} when the
	 * Drawable is no longer needed.
	 * 
	 * @return a Drawable state list image based on the image type.
	 */
	public Drawable getDrawable() {
		setUpStates(null);
		return _states;
	}

	/**
	 * Gets the resource id for the intended image height.
	 * 
	 * @return the resource id for the intended image height.
	 */
	protected int getImageHeightResId() {
		// 0 means no dimension resource, which is the buttonWidget case. setUpStates then scales
		// by pixels instead.
		return (_buttonType == ButtonTypeForImages.actionButton) ? R.dimen.action_button_image_height_with_text
				: (_buttonType == ButtonTypeForImages.toolbarButton) ? R.dimen.action_button_image_height_on_toolbar_lone
						: (_buttonType == ButtonTypeForImages.tabButton) ? R.dimen.tab_button_image_height
								: 0;
	}

	/**
	 * Recycles the bitmaps.
	 */
	public void recycle() {
		if (AgentryImageBitmap.LOG)
			Log.d("AgentryImageBitmap", "ButtonImage.recycle()");
		// Each field is nulled, and the list is cleared, after recycling, so a second call does
		// not recycle anything twice.
		if (_wholeBitmap != null) {
			_wholeBitmap.recycle();
			_wholeBitmap = null;
		}
		if (_extraBitmap != null) {
			_extraBitmap.recycle();
			_extraBitmap = null;
		}
		if (_otherBitmaps != null) {
			for (Bitmap bm : _otherBitmaps) {
				bm.recycle();
			}
			_otherBitmaps.clear();
		}
	}

	/**
	 * Positions the correct image on the button.
	 * 
	 * @param button
	 *            the button object.
	 */
	public void putImageOnButton(View button) {
		// Does nothing without a bitmap, including after recycle() has nulled it.
		if (_wholeBitmap != null) {
			setUpStates(button);
			// CheckBox and RadioButton extend Button, and ImageButton extends ImageView. So the
			// more specific types must be tested before Button and ImageView.
			if (button instanceof CheckBox) {
				CheckBox checkbox = (CheckBox)button;
				checkbox.setButtonDrawable(_states);
			} else if (button instanceof RadioButton) {
				RadioButton radio = (RadioButton)button;
				radio.setButtonDrawable(_states);
			} else if (button instanceof ImageButton) {
				ImageButton imageButton = (ImageButton)button;
				imageButton.setImageDrawable(_states);
			} else if (button instanceof Button) {
				// setCompoundDrawables uses the drawable's bounds as they are. Without explicit
				// bounds the image would have zero size.
				_states.setBounds(0, 0, _states.getMinimumWidth(), _states.getMinimumHeight());
				// On a plain Button only buttonWidget (left) and actionButton (top) get an image;
				// other types place nothing.
				if (_buttonType == ButtonTypeForImages.buttonWidget) {
					((Button)button).setCompoundDrawables(_states, null, null, null);
				}
				if (_buttonType == ButtonTypeForImages.actionButton) {
					((Button)button).setCompoundDrawables(null, _states, null, null);
				}
			} else if (button instanceof ImageView) {
				ImageView imageView = (ImageView)button;
				imageView.setImageDrawable(_states);
			}			
		}
	}

	/**
	 * For buttonWidget the given bitmap is kept and tracked for recycle(). Otherwise a scaled copy
	 * is tracked and the given bitmap is recycled here.
	 */
	private void setUpImage1(Bitmap bitmap) {
		// No additional states specified.
		Drawable drawableWholeBitmap;

		if (_buttonType == ButtonTypeForImages.buttonWidget) {
			drawableWholeBitmap = new BitmapDrawable(_context.getResources(), trackBitmap(bitmap));

		} else {
			Bitmap newBitmap = BitmapHelper.getScaledBitmapByResId(_context.getResources(), bitmap,
					getImageHeightResId());
			drawableWholeBitmap = BitmapHelper.getDrawable(_context.getResources(), newBitmap);
			bitmap.recycle();
			// now you can recycle newBitmap when we're done with this button
			trackBitmap(newBitmap);
		}
		// An empty state set matches every view state.
		_states.addState(new int[0], drawableWholeBitmap);
	}

	private void setUpImage2(View button, Bitmap bitmap) {
		Resources r = _context.getResources();
		// Top half is unchecked, bottom half is checked; for example, a 48x96 strip gives two
		// 48x48 frames. With an odd height, integer division drops the last row.
		Bitmap unchecked = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2);
		Bitmap checked = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(),
				bitmap.getHeight() / 2);
		Drawable drawableUnchecked;
		Drawable drawableChecked;

		if (_buttonType == ButtonTypeForImages.buttonWidget) {
			drawableUnchecked = new BitmapDrawable(r, trackBitmap(unchecked));
			drawableChecked = new BitmapDrawable(r, trackBitmap(checked));
		} else {
			Bitmap imUnchecked = BitmapHelper.getScaledBitmapByResId(r, unchecked, getImageHeightResId());
			Bitmap imChecked = BitmapHelper.getScaledBitmapByResId(r, checked, getImageHeightResId());
			drawableUnchecked = BitmapHelper.getDrawable(r, imUnchecked);
			drawableChecked = BitmapHelper.getDrawable(r, imChecked);

			unchecked.recycle();
			checked.recycle();
			// now you can recycle im* when we're done with this button
			trackBitmap(imUnchecked);
			trackBitmap(imChecked);
		}
		// The caller's scaled strip is consumed; only the slices or their scaled copies survive.
		bitmap.recycle();

		// Plain ImageViews are driven by the selected state. ImageButton is also an ImageView but
		// falls to the Checkable or pressed branches.
		if ((button instanceof ImageView) && !(button instanceof ImageButton)) {
			_states.addState(new int[] { _unselectedState }, drawableUnchecked);
			_states.addState(new int[] { _selectedState }, drawableChecked);
		} else if (button instanceof Checkable) {
			_states.addState(new int[] { _uncheckedState }, drawableUnchecked);
			_states.addState(new int[] { _checkedState }, drawableChecked);
		} else {
			_states.addState(new int[] { _unpressedState }, drawableUnchecked);
			_states.addState(new int[] { _pressedState }, drawableChecked);
		}
	}

	private void setUpImage3(View button, Bitmap bitmap) {
		Resources r = _context.getResources();
		// Thirds, from top to bottom: unchecked-enabled, checked, unchecked-disabled. For example,
		// a 48x144 strip gives three 48x48 frames.
		Bitmap uncheckedEnabled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 3);
		Bitmap checked = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 3, bitmap.getWidth(),
				bitmap.getHeight() / 3);
		Bitmap uncheckedDisabled = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() * 2 / 3, bitmap.getWidth(),
				bitmap.getHeight() / 3);

		Drawable drawableUncheckedEnabled;
		Drawable drawableChecked;
		Drawable drawableUncheckedDisabled;

		if (_buttonType == ButtonTypeForImages.buttonWidget) {
			drawableUncheckedEnabled = new BitmapDrawable(r, trackBitmap(uncheckedEnabled));
			drawableChecked = new BitmapDrawable(r, trackBitmap(checked));
			drawableUncheckedDisabled = new BitmapDrawable(r, trackBitmap(uncheckedDisabled));
		} else {
			Bitmap imUncheckedEnabled = BitmapHelper.getScaledBitmapByResId(r, uncheckedEnabled, getImageHeightResId());
			Bitmap imChecked = BitmapHelper.getScaledBitmapByResId(r, checked, getImageHeightResId());
			Bitmap imUncheckedDisabled = BitmapHelper
					.getScaledBitmapByResId(r, uncheckedDisabled, getImageHeightResId());

			drawableUncheckedEnabled = BitmapHelper.getDrawable(r, imUncheckedEnabled);
			drawableChecked = BitmapHelper.getDrawable(r, imChecked);
			drawableUncheckedDisabled = BitmapHelper.getDrawable(r, imUncheckedDisabled);

			uncheckedEnabled.recycle();
			checked.recycle();
			uncheckedDisabled.recycle();
			// now you can recycle im* when we're done with this button
			trackBitmap(imUncheckedEnabled);
			trackBitmap(imChecked);
			trackBitmap(imUncheckedDisabled);
		}
		bitmap.recycle();

		// Plain ImageViews get only two entries; the disabled frame is built but never added.
		if ((button instanceof ImageView) && !(button instanceof ImageButton)) {
			_states.addState(new int[] { _unselectedState }, drawableUncheckedEnabled);
			_states.addState(new int[] { _selectedState }, drawableChecked);
		} else if (button instanceof Checkable) {
			_states.addState(new int[] { _uncheckedState, _enabledState }, drawableUncheckedEnabled);
			// The checked entry has no enabled flag, so it is shown whether the view is enabled or
			// disabled.
			_states.addState(new int[] { _checkedState }, drawableChecked);
			_states.addState(new int[] { _uncheckedState, _disabledState }, drawableUncheckedDisabled);
		} else {
			_states.addState(new int[] { _unpressedState, _enabledState }, drawableUncheckedEnabled);
			_states.addState(new int[] { _pressedState }, drawableChecked);
			_states.addState(new int[] { _unpressedState, _disabledState }, drawableUncheckedDisabled);
		}
	}

	private void setUpImage4(View button, Bitmap bitmap) {
		Resources r = this._context.getResources();
		// Quarters, from top to bottom: unchecked-enabled, checked-enabled, unchecked-disabled,
		// checked-disabled.
		Bitmap uncheckedEnabled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 4);
		Bitmap checkedEnabled = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 4, bitmap.getWidth(),
				bitmap.getHeight() / 4);
		Bitmap uncheckedDisabled = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(),
				bitmap.getHeight() / 4);
		Bitmap checkedDisabled = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() * 3 / 4, bitmap.getWidth(),
				bitmap.getHeight() / 4);

		Drawable drawableUncheckedEnabled;
		Drawable drawableCheckedEnabled;
		Drawable drawableUncheckedDisabled;
		Drawable drawableCheckedDisabled;

		if (_buttonType == ButtonTypeForImages.buttonWidget) {
			drawableUncheckedEnabled = new BitmapDrawable(r, trackBitmap(uncheckedEnabled));
			drawableCheckedEnabled = new BitmapDrawable(r, trackBitmap(checkedEnabled));
			drawableUncheckedDisabled = new BitmapDrawable(r, trackBitmap(uncheckedDisabled));
			drawableCheckedDisabled = new BitmapDrawable(r, trackBitmap(checkedDisabled));
		} else {
			Bitmap imUncheckedEnabled = BitmapHelper.getScaledBitmapByResId(r, uncheckedEnabled, getImageHeightResId());
			Bitmap imCheckedEnabled = BitmapHelper.getScaledBitmapByResId(r, checkedEnabled, getImageHeightResId());
			Bitmap imUncheckedDisabled = BitmapHelper
					.getScaledBitmapByResId(r, uncheckedDisabled, getImageHeightResId());
			Bitmap imCheckedDisabled = BitmapHelper.getScaledBitmapByResId(r, checkedDisabled, getImageHeightResId());

			// Here the scaled bitmaps are tracked before the drawables are built; the result is
			// the same as the track-after order in the other methods.
			drawableUncheckedEnabled = BitmapHelper.getDrawable(r, trackBitmap(imUncheckedEnabled));
			drawableCheckedEnabled = BitmapHelper.getDrawable(r, trackBitmap(imCheckedEnabled));
			drawableUncheckedDisabled = BitmapHelper.getDrawable(r, trackBitmap(imUncheckedDisabled));
			drawableCheckedDisabled = BitmapHelper.getDrawable(r, trackBitmap(imCheckedDisabled));

			uncheckedEnabled.recycle();
			checkedEnabled.recycle();
			uncheckedDisabled.recycle();
			checkedDisabled.recycle();
		}
		bitmap.recycle();

		// Only enabled entries are added here, so no entry matches a disabled plain ImageView.
		if ((button instanceof ImageView) && !(button instanceof ImageButton)) {
			_states.addState(new int[] { _unselectedState, _enabledState }, drawableUncheckedEnabled);
			_states.addState(new int[] { _selectedState, _enabledState }, drawableCheckedEnabled);
		} else if (button instanceof Checkable) {
			_states.addState(new int[] { _uncheckedState, _enabledState }, drawableUncheckedEnabled);
			_states.addState(new int[] { _checkedState, _enabledState }, drawableCheckedEnabled);
			_states.addState(new int[] { _uncheckedState, _disabledState }, drawableUncheckedDisabled);
			_states.addState(new int[] { _checkedState, _disabledState }, drawableCheckedDisabled);
		} else {
			_states.addState(new int[] { _unpressedState, _enabledState }, drawableUncheckedEnabled);
			_states.addState(new int[] { _pressedState, _enabledState }, drawableCheckedEnabled);
			_states.addState(new int[] { _unpressedState, _disabledState }, drawableUncheckedDisabled);
			_states.addState(new int[] { _pressedState, _disabledState }, drawableCheckedDisabled);
		}
	}

	/**
	 * The button may be null, as it is from getDrawable(). A null button matches no instanceof
	 * test, so the strip methods fall back to pressed/unpressed states.
	 */
	void setUpStates(View button) {
		if (_wholeBitmap != null) {
			Resources r = this._context.getResources();
			int imageHeightResId = getImageHeightResId();
			int useWidth = _defaultSize;
			int bitmapFactor = 0;
			// Chooses the number of stacked frames from the aspect ratio: height equal to 1, 2, 3
			// or 4 times the width. Any other shape leaves the factor at 0 and falls to the
			// single-image path at the end.
			if (_wholeBitmap.getHeight() == _wholeBitmap.getWidth()) {
				bitmapFactor = 1;
			} else if (_wholeBitmap.getHeight() == _wholeBitmap.getWidth() * 2) {
				bitmapFactor = 2;
			} else if (_wholeBitmap.getHeight() == _wholeBitmap.getWidth() * 3) {
				bitmapFactor = 3;
			} else if (_wholeBitmap.getHeight() == _wholeBitmap.getWidth() * 4) {
				bitmapFactor = 4;
			}

			// For ToolbarButton case, resize based on the width to height ratio
			// of a single state image
			if (_buttonType == ButtonTypeForImages.toolbarButton) {
				// For a strip that passes the check above, one frame is always square. For
				// example, a 32x64 strip gives a factor of 2, a frame height of 32 and a ratio of
				// 1.0. So the width ends up equal to the toolbar image height.
				if (bitmapFactor > 1) {
					int curWidth = _wholeBitmap.getWidth();
					int curHeight = _wholeBitmap.getHeight() / bitmapFactor;
					float factor = ((float)curWidth / (float)curHeight);
					float height = _context.getResources().getDimension(R.dimen.toolbar_large_image_height);
					useWidth = (int)(factor * height);
				} else {
					useWidth = (int)_context.getResources().getDimension(R.dimen.toolbar_large_image_height);
				}
			}
			// Tab icons get a gray copy for unselected and a tinted copy for selected. These
			// entries are added before the strip entries below, so they are matched first.
			if (_buttonType == ButtonTypeForImages.tabButton) {
				Bitmap tabIcon = BitmapHelper.getScaledBitmapByResId(_context.getResources(), _wholeBitmap,
						getImageHeightResId());
				Bitmap tabIconGray = tabIcon.copy(Bitmap.Config.ARGB_8888, true);

				// Set tab icon saturation to 0, so tab icon color equals to gray
				Canvas grayCanvas = new Canvas(tabIconGray);
				Paint paint = new Paint();
				ColorMatrix matrix = new ColorMatrix();
				// Saturation 0 removes all color, leaving gray levels.
				matrix.setSaturation(0);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				paint.setColorFilter(filter);
				grayCanvas.drawBitmap(tabIconGray, 0, 0, paint);
				Drawable unselectedIcon = BitmapHelper.getDrawable(_context.getResources(), trackBitmap(tabIconGray));

				Bitmap selectedIcon = tabIconGray.copy(Bitmap.Config.ARGB_8888, true);

				// Set tab icon wanted color with spec of alpha
				Canvas canvas = new Canvas(selectedIcon);
				Paint selectedPaint = new Paint();
				int tabTextColor = _context.getResources().getColor(R.color.tab_text_selected);
				// SRC_ATOP colors only the pixels the icon already covers, keeping its shape.
				// Alpha 200 out of 255 is about 78% opacity.
				PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tabTextColor, PorterDuff.Mode.SRC_ATOP);
				selectedPaint.setColorFilter(colorFilter);
				selectedPaint.setAlpha(200);
				canvas.drawBitmap(selectedIcon, 0, 0, selectedPaint);
				Drawable selectedIconDrawable = BitmapHelper.getDrawable(_context.getResources(), trackBitmap(selectedIcon));

				// Add tab Icon to states
				_states.addState(new int[] { _selectedState }, selectedIconDrawable);
				_states.addState(new int[] {}, unselectedIcon);
			}
			if (bitmapFactor == 1) {
				// The scaled copy is passed on and consumed by setUpImage1; the original whole
				// bitmap stays owned here until recycle(). The width must be positive, or
				// createScaledBitmap throws IllegalArgumentException, for example when the
				// four-argument constructor gets a default size of 0.
				Bitmap newBitmap = Bitmap.createScaledBitmap(_wholeBitmap, useWidth, useWidth, true);
				setUpImage1(newBitmap);
			} else if (bitmapFactor == 2) {
				Bitmap newBitmap = Bitmap.createScaledBitmap(_wholeBitmap, useWidth, useWidth * 2, true);
				setUpImage2(button, newBitmap);
			} else if (bitmapFactor == 3) {
				Bitmap newBitmap = Bitmap.createScaledBitmap(_wholeBitmap, useWidth, useWidth * 3, true);
				setUpImage3(button, newBitmap);
			} else if (bitmapFactor == 4) {
				Bitmap newBitmap = Bitmap.createScaledBitmap(_wholeBitmap, useWidth, useWidth * 4, true);
				setUpImage4(button, newBitmap);
			} else {
				Bitmap newBitmap;
				// A resource id of 0 means no dimension is defined for this type, so scale to the
				// pixel width instead.
				if (imageHeightResId == 0)
					newBitmap = BitmapHelper.getScaledBitmapByPixels(r, _wholeBitmap, useWidth);
				else
					newBitmap = BitmapHelper.getScaledBitmapByResId(r, _wholeBitmap, imageHeightResId);
				Drawable drawableWholeBitmap = BitmapHelper.getDrawable(r, newBitmap);
				_states.addState(new int[0], drawableWholeBitmap);
				// Kept so recycle() can free it.
				_extraBitmap = newBitmap;
			}
		}
	}

	// save the bitmap so that it can be recycled by recycle()
	Bitmap trackBitmap(Bitmap bitmap) {
		// Created on first use, so a ButtonImage that never builds images never allocates the
		// list.
		if (_otherBitmaps == null) {
			_otherBitmaps = new ArrayList<Bitmap>();
		}
		_otherBitmaps.add(bitmap);
		return bitmap;
	}
	
	/**
	 * Method will generate the two states image for an image button and return the StateListDrawable.
	 * @param icon
	 *            the enabled icon; must be a BitmapDrawable.
	 * @return a state list with a faded disabled image and the given icon when enabled.
	 */
	public StateListDrawable getTwoStateImages(Drawable icon)
	{
		// The icon must be a BitmapDrawable, or this cast throws ClassCastException.
		android.graphics.Bitmap enabledBitmap = ((BitmapDrawable) icon).getBitmap();
		Bitmap disabledBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(disabledBitmap);
		Paint paint = new Paint();
		// Alpha 100 out of 255 draws the disabled copy at about 39% opacity.
		paint.setAlpha(100);
		
		canvas.drawBitmap(enabledBitmap, 0.0f, 0.0f, paint);
		
		BitmapDrawable disabledImage  = new BitmapDrawable(_context.getResources(), disabledBitmap);
		
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {-android.R.attr.state_enabled}, disabledImage);
		states.addState(new int[] {android.R.attr.state_enabled}, icon);
		
		return states;
	}
}
