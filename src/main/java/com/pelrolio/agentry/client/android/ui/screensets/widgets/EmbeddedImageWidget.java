/*
 * Shows an image divided into a grid of cells that the user selects by tapping. The content view
 * is either a plain ImageView or, for full-size images, an inflated layout whose image view is
 * placed by the image's position. For a valid image, a LargeImageHelper builds a gridded drawable
 * and hands it back through imageCreated. The _needsReset and _needsUpdate flags hold grid-setup
 * and redraw requests made before a drawable exists until one arrives. onTouch maps a touch to a
 * grid cell, the following click reports that cell to the controller, and update copies each
 * cell's selection state into the drawable.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageBitmap;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.helpers.GriddedAgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.screensets.ListTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.ListTransactionTileDetailScreen;
import com.pelrolio.agentry.core.HighlightType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetView;

public class EmbeddedImageWidget extends
		Widget<EmbeddedImageWidgetModelController> implements
		EmbeddedImageWidgetView, View.OnTouchListener, View.OnClickListener, LargeImageHelper.ImageListener {
	/**
	 * The view that is touched, clicked and invalidated; for a full-size image it is the inflated
	 * layout's image view, not the one first created.
	 */
	private ImageView _view;
	/**
	 * Grid cell from the last touch; null when no drawable exists, in which case a click reports
	 * nothing.
	 */
	private Point _point;
	private GriddedAgentryImageDrawable _griddedAgentryImageDrawable;
	/**
	 * Set when update runs before a drawable exists, so imageCreated can repeat the update.
	 */
	private boolean _needsUpdate;
	/**
	 * Set when the next drawable must get the controller's grid dimensions and highlight settings.
	 */
	private boolean _needsReset;
	
	/**
	 * Column and row counts last applied by imageReset; -1 until then, which makes update skip the
	 * cell loop.
	 */
	private int _gridWidth = -1;
	private int _gridHeight = -1;
	
	/**
	 * Helper for the load in progress; cleared when its image arrives or the widget is destroyed.
	 */
	private LargeImageHelper _imageHelper;

	public EmbeddedImageWidget(EmbeddedImageWidgetModelController interop) {
		super(interop);
	}
	
	@Override
	protected View createContentView() {
		AgentryImage aimage = _modelController.getImage();
		
		// Plain image view, replaced by a positioned container for full-sized images
		_view = new ImageView(getContext());
		_view.setOnTouchListener(this);
		_view.setOnClickListener(this);
		
		// Stretch the image to fill the view
        _view.setScaleType(ImageView.ScaleType.FIT_XY);
		// A newly created view always needs its first drawable configured.
		_needsReset = true;
		
		// Don't create gridded drawable unless we have a valid image
		View view = _view;
		
		// Without a valid image no helper is created, so the drawable stays null and update only
		// records _needsUpdate.
		if (aimage != null && aimage.isValid()){
			if (aimage.getImagePresentation() == ImagePresentation.ImagePresentation_FullSize)
			{
				// The inflated layout replaces the plain view, so its image view gets the
				// listeners and scale type again.
				view = inflateContentView(R.layout.embeddedimage_widget);
				_view = (ImageView) view.findViewById(R.id.embedded_image_view);
				_view.setOnTouchListener(this);
				_view.setOnClickListener(this);
				_view.setScaleType(ImageView.ScaleType.FIT_XY);

				// Position the widget based on the image's position
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _view.getLayoutParams(); 
		
				switch(aimage.getImagePosition())
				{
					case ImagePosition_UpperLeft:
						lp.gravity = Gravity.LEFT | Gravity.TOP;
						break;
					case ImagePosition_LowerLeft:
						lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
						break;
					case ImagePosition_LowerMiddle:
						lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
						break;
					case ImagePosition_LowerRight:
						lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
						break;
					case ImagePosition_MiddleLeft:
						lp.gravity = Gravity.LEFT | Gravity.CENTER;
						break;
					case ImagePosition_MiddleRight:
						lp.gravity = Gravity.RIGHT | Gravity.CENTER;
						break;
					case ImagePosition_UpperMiddle:
						lp.gravity = Gravity.CENTER | Gravity.TOP;
						break;
					case ImagePosition_UpperRight:
						lp.gravity = Gravity.RIGHT | Gravity.TOP;
						break;
					// Any other position centres the image.
					default:
						lp.gravity = Gravity.CENTER;
				}
						
				_view.setLayoutParams(lp);
			}

			_imageHelper = new LargeImageHelper(_view, aimage).setCreateGriddedDrawable().setListener(this ).create();
		}

		return view;
	}

	@Override
	public void imageChanged() {
		// A valid new image starts a fresh load with both flags set, so the grid is set up and the
		// selection redrawn when it arrives. An invalid image refreshes the view, then releases
		// the current drawable.
		AgentryImage aimage = _modelController.getImage();
		if (aimage != null && aimage.isValid()){
			
			// Use a software layer; platforms without setLayerType are ignored
			try{
				_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}catch (NoSuchMethodError noSuchMethodError){
				
			}

			_needsReset = true;
			_needsUpdate = true;


			_imageHelper = new LargeImageHelper(_view, aimage).setCreateGriddedDrawable().setListener(this ).create();

		}
		else{
			update();
			if (_griddedAgentryImageDrawable != null){
				_griddedAgentryImageDrawable.recycle();
				_griddedAgentryImageDrawable = null;
			}
		}
	}


	@Override
	public void imageCreated(AgentryImageDrawable image, Bitmap bitmap) {

		// The previous drawable is recycled before it is replaced.
		if (_griddedAgentryImageDrawable != null){
			_griddedAgentryImageDrawable.recycle();
		}
		_griddedAgentryImageDrawable = (GriddedAgentryImageDrawable)image;
		
		// Reset the grid when requested or when the new drawable is not valid
		if (_needsReset || !_griddedAgentryImageDrawable.isValid()){
			imageReset();
			_needsReset = false;
		}
		if (_needsUpdate){
			update();
			_needsUpdate = false;
		}
		
		// Release the finished image helper
		_imageHelper = null;
	}
	
	
	

	/**
	 * Applies the controller's row and column counts and highlight type to the drawable; the
	 * overlay colour is set only for colour highlighting. The drawable must be non-null when this
	 * is called.
	 */
	void imageReset() {
		int rows = (int) _modelController.rowCount();
		int cols = (int) _modelController.columnCount();

		_gridWidth = cols;
		_gridHeight = rows;
		
		_griddedAgentryImageDrawable.setGridDimensions(cols, rows);

		HighlightType ht = _modelController.highlightType();
		_griddedAgentryImageDrawable.setHighlightType(ht);
		if (ht == HighlightType.HT_Color) {
			MaskColor highlightColour = _modelController.highlightSelectedColor();
			_griddedAgentryImageDrawable.setGridElementOverlayColor(highlightColour);
		}
	}

	@Override
	public void onClick(View v) {
		if (_point != null)	{
			_modelController.imageCellClicked((int)_point.x, (int)_point.y);
		}
	}

	/**
	 * Releases the drawable and cancels any pending image load.
	 */
	@Override
	public void onDestroy()
	{
		if (AgentryImageBitmap.LOG)
		Log.d("AgentryImageBitmap", "EmbeddedImageWidget onDestroy()");

		super.onDestroy();

		if (_griddedAgentryImageDrawable != null){
			_griddedAgentryImageDrawable.recycle();
			_griddedAgentryImageDrawable = null;
		}
		
		if (_imageHelper != null){
			_imageHelper.cancel();
			_imageHelper = null;
		}
	}


	
	/**
	 * We have a touch listener for the image view, we use that to record the coordinates the
	 * user touched
	*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (_griddedAgentryImageDrawable == null){
    		_point = null;
    		return false;
    	}
    	// Records the touched cell before passing the event on, so the click that follows can
    	// report it through onClick.
    	_point = _griddedAgentryImageDrawable.viewCoordinateToGridPosition(event.getX(), event.getY());
    	return super.onTouchEvent(event);
    }

	@Override
	public void update() {
		
		if (_detailScreen instanceof ListTileDetailScreen && !(_detailScreen instanceof ListTransactionTileDetailScreen)){
			// Don't want clicks on images on the tile Detail Screens
			_view.setClickable(false);
		}
		
		// No drawable yet: the redraw waits for imageCreated.
		if (_griddedAgentryImageDrawable == null){
			_needsUpdate = true;
			return;
		}
		_needsUpdate = false;
		
		// The loop reads the grid size from the controller again. A failed setGridElement breaks
		// only the inner loop, so with 3 rows a failure in row 0 still tries rows 1 and 2.
		if (_gridWidth > 0 && _gridHeight > 0){
			int rows = (int) _modelController.rowCount();
			int cols = (int) _modelController.columnCount();
	
			for (int y = 0; y < rows; ++y)
			{
				for (int x = 0; x < cols; ++x)
				{
					boolean isSelected = _modelController.isImageCellSelected(x, y);
					boolean success = _griddedAgentryImageDrawable.setGridElement(x, y, isSelected);
					if (!success) {
						Log.w("Image EmbeddedImageWidget::update()", "Could not set the grid element");
						break;
					}
				}
			}
		}
		
		// Redraws the view so the changed cell states appear.
		_view.invalidate();
	}
}
