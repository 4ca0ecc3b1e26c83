package com.pelrolio.agentry.client.android.ui.helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.pelrolio.agentry.core.HighlightType;

import java.lang.reflect.Array;

/**
 * Drawable that paints an AgentryImage and then overlays a cols x rows grid, shading the elements
 * marked true. Grid state is indexed [col][row]. The overlay is recorded into a Picture, which is
 * rebuilt only when _redoPicture is set.
 */
public class GriddedAgentryImageDrawable extends AgentryImageDrawable {
	/**
	 * CROP_OVERSIZE means only part of the bitmap is shown, so elements are sized in bitmap
	 * pixels. RESIZED_OR_CROP_FIT sizes elements in view port pixels.
	 */
	private enum DrawMethod {
		CROP_OVERSIZE, RESIZED_OR_CROP_FIT
	};

	private final int _defaultAlpha = 128;
	private final int _scaledDefaultAlpha = Integer.MIN_VALUE;

	private boolean _redoPicture;
	private int _overlayColor = 553648128;
	private int _adjustedOverlayColor = 553648128;

	private int _rows;
	private int _cols;
	private HighlightType _highlightType;
	private boolean[][] _gridElement;

	private float _gridElementWidth;
	private float _gridElementHeight;

	private Picture _picture;

	private DrawMethod _drawMethod = DrawMethod.RESIZED_OR_CROP_FIT;
	private int _drawStartX;
	private int _drawStartY;
	private Rect _whichElementsToDraw;

	/**
	 * The grid starts with zero dimensions, so no overlay is drawn and isValid() is false until
	 * setGridDimensions is called.
	 */
	public GriddedAgentryImageDrawable(AgentryImage image) {
		super(image);
		setGridDimensions(0, 0);
	}

	public GriddedAgentryImageDrawable(AgentryImage image, ImagePosition position, ImagePresentation presentation) {
		super(image, position, presentation);
		setGridDimensions(0, 0);
	}

	public GriddedAgentryImageDrawable(AgentryImage image, ImagePosition position, ImagePresentation presentation,
			Point viewSize) {
		super(image, position, presentation, viewSize);
		setGridDimensions(0, 0);
	}

	/**
	 * newWidth is the column count and newHeight the row count. Zero for either discards the grid
	 * array.
	 */
	public void setGridDimensions(int newWidth, int newHeight) {
		_cols = newWidth;
		_rows = newHeight;
		recalculateGrid();
	}

	@Override
	public void draw(Canvas canvas) {
		// The bitmap is drawn first so the overlay lands on top of it.
		super.draw(canvas);
		if (_rows == 0 || _cols == 0 || _gridElement == null || _highlightType == null
				|| _highlightType == HighlightType.HT_None)
			return;

		// The Picture is rebuilt here rather than in each setter, so several changes cost one
		// rebuild.
		if (_redoPicture)
			updatePicture();
		if (_picture != null) {
			canvas.drawPicture(_picture);
		}
	}

	/**
	 * Set the color used for highlighting from a mask color. The alpha is
	 * fixed at 0x80.
	 * 
	 * @param overlayColor
	 */
	public void setGridElementOverlayColor(MaskColor overlayColor) {
		_redoPicture = true;

		_overlayColor = Color.rgb(overlayColor.getRed(), overlayColor.getGreen(), overlayColor.getBlue());

		// Example: red (255,0,0) gives 0xffff0000. Masking leaves 0x00ff0000, and adding
		// 0x80000000 yields 0x80ff0000.
		_overlayColor &= 0x00ffffff;
		_overlayColor += 0x80000000;
		adjustOverlayColor();
	}

	/**
	 * Set the color used for drawing elements highlighted in the grid. The
	 * alpha channel is used, scaled by the alpha of this drawable. Thus
	 * setting it to 0x80ff0000 would mean draw in half transparent bright
	 * red.
	 * 
	 * @param overlayColor The color in argb format.
	 */
	public void setGridElementOverlayColor(int overlayColor) {
		_redoPicture = true;
		_overlayColor = overlayColor;
		adjustOverlayColor();
	}

	/**
	 * Set the state of the specified grid element. Elements set to true are
	 * drawn with the overlay color.
	 * 
	 * This call is obviously only valid when the host ImageView contains an
	 * GriddedAgentryImageDrawable
	 * 
	 * @param col the column
	 * @param row the row
	 * @param highlight do the highlight
	 * @return false if the grid has not been created, true otherwise.
	 * 
	 */
	public boolean setGridElement(int col, int row, boolean highlight) {
		boolean ret = true;

		if (_gridElement == null) {
			Log.w("Image GriddedAgentryImageDrawable::setGridElement", "(_gridElement == null)");
			ret = false;
		} else if (col < _cols && row < _rows) {
			// Only a real change forces the Picture to be rebuilt.
			if (_gridElement[col][row] != highlight) {
				_redoPicture = true;
			}
			_gridElement[col][row] = highlight;
		}

		return ret;
	}

	/**
	 * True when the draw area is not the whole bitmap, so only part of it is shown. Requires
	 * _bitmap to be non-null.
	 */
	public boolean wasImageOversizedCropped() {
		return _imageDrawArea.left != 0 || _imageDrawArea.top != 0 || _imageDrawArea.right != _bitmap.getWidth()
				|| _imageDrawArea.bottom != _bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		// Keeps the overlay's alpha proportional to the drawable's alpha.
		adjustOverlayColor();
		_redoPicture = true;
	}

	public Point viewCoordinateToGridPosition(float x, float y) {
		/*
		 * The two main cases are: 1) imported image is larger than the view port
		 * (cropped) 2) anything else (resized or not resized)
		 * 
		 * Scenario 1) the size of each element is determined by
		 * bitmapWidth/cols and bitmapHeight/rows. The offset of the cropped
		 * area within the image is added to the view coordinate before
		 * dividing by the element size.
		 * 
		 * Scenario 2) the size of each element is determined by
		 * viewPort.width/cols and viewPort.height/rows. E.g. with a 768x1024
		 * view port and a 3x2 grid each element is 256x512, so the coordinate
		 * (156, 824) falls in element (0, 1).
		 */

		if (_gridElementWidth == 0 || _gridElementHeight == 0)
			return null;
		// Null is returned both before element sizes exist and for points outside the view port.
		if (!_viewPortDrawArea.contains((int) x, (int) y))
			return null;

		// Uses the same test as recalculateGrid, so the mapping matches the element sizes computed
		// there.
		if (wasImageOversizedCropped()) {
			return oversizeCropViewCoordinateToGridPosition(x, y);
		}
		return standardViewCoordinateToGridPosition(x, y);
	}

	public void setHighlightType(HighlightType highlightType) {
		_highlightType = highlightType;
		_redoPicture = true;
	}

	@Override
	protected void recalculateDrawArea(int width, int height) {
		super.recalculateDrawArea(width, height);
		// Element sizes depend on the draw areas, so the grid is recomputed whenever they change.
		recalculateGrid();
	}

	private void adjustOverlayColor() {
		// The shift is unsigned because an alpha of 0x80 or more makes the int negative. Example:
		// overlay alpha 128 with drawable alpha 128 gives 128*128/255 = 64, so the result is
		// 0x40rrggbb.
		int ocAlpha = (_overlayColor & 0xff000000) >>> 24;
		int newOcalpha = getAlpha() * ocAlpha / 255;
		_adjustedOverlayColor = (_overlayColor & 0xffffff);
		_adjustedOverlayColor += newOcalpha << 24;
	}

	private void recalculateGrid() {
		// Any recalculation invalidates the recorded overlay.
		_redoPicture = true;
		// Without dimensions or a bitmap there is no grid. draw() then skips the overlay and
		// setGridElement returns false.
		if (_rows == 0 || _cols == 0 || _bitmap == null) {
			_gridElement = null;
			return;
		} else if (_gridElement == null) {
			int[] dimensions = { _cols, _rows };
			_gridElement = (boolean[][]) Array.newInstance(boolean.class, dimensions);
		}

		if (wasImageOversizedCropped()) {
			_drawMethod = DrawMethod.CROP_OVERSIZE;
			// Elements are sized in bitmap pixels here. Example: a 2000x1000 bitmap with a 4x2
			// grid gives 500x500 elements, and a crop from x=600 to x=1400 covers columns 1 to 2.
			_gridElementWidth = ((float) _bitmap.getWidth() / _cols);
			_gridElementHeight = ((float) _bitmap.getHeight() / _rows);

			int leftGridElement = (int) (_imageDrawArea.left / _gridElementWidth);
			int rightGridElement = (int) (_imageDrawArea.right / _gridElementWidth);
			int topGridElement = (int) (_imageDrawArea.top / _gridElementHeight);
			int bottomGridElement = (int) (_imageDrawArea.bottom / _gridElementHeight);

			// An edge that divides exactly yields _cols or _rows, so it is clamped to the last
			// index.
			if (rightGridElement >= _cols)
				rightGridElement = _cols - 1;
			if (bottomGridElement >= _rows)
				bottomGridElement = _rows - 1;

			_whichElementsToDraw = new Rect(leftGridElement, topGridElement, rightGridElement, bottomGridElement);
			// When this is null, gridPosToDrawPosition draws nothing in crop mode.
			if (_whichElementsToDraw.width() < 0 || _whichElementsToDraw.height() < 0)
				_whichElementsToDraw = null;
		} else {
			_drawMethod = DrawMethod.RESIZED_OR_CROP_FIT;
			// Elements are sized in view port pixels, and drawing starts at the view port's
			// top-left corner.
			_gridElementWidth = ((float) _viewPortDrawArea.width() / _cols);
			_gridElementHeight = ((float) _viewPortDrawArea.height() / _rows);
			_drawStartX = _viewPortDrawArea.left;
			_drawStartY = _viewPortDrawArea.top;
		}
	}

	/**
	 * Precondition (CONDITIONS ARE NOT CHECKED!): the image has been cropped in
	 * some dimension; _viewPortDrawArea contains the point being tested.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private Point oversizeCropViewCoordinateToGridPosition(float x, float y) {
		// Shifts from the view port origin to the crop origin in the bitmap, assuming the crop is
		// drawn unscaled. Example: with view port left 10, crop left 600 and 500-pixel elements,
		// x=110 becomes 700 and falls in column 1.
		x -= _viewPortDrawArea.left;
		y -= _viewPortDrawArea.top;
		x += _imageDrawArea.left;
		y += _imageDrawArea.top;
		x /= _gridElementWidth;
		y /= _gridElementHeight;

		return new Point((int) x, (int) y);
	}

	/**
	 * Precondition (CONDITIONS ARE NOT CHECKED!): the image has NOT been
	 * cropped; _viewPortDrawArea contains the point being tested.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private Point standardViewCoordinateToGridPosition(float x, float y) {
		// Removing the view port offset makes the coordinate relative to the first element.
		x -= _viewPortDrawArea.left;
		y -= _viewPortDrawArea.top;
		x /= _gridElementWidth;
		y /= _gridElementHeight;

		return new Point((int) x, (int) y);
	}

	private void updatePicture() {
		// Cleared first so the next draw() does not rebuild again.
		_redoPicture = false;

		if (_highlightType == null) {
			_picture = null;
		} else if (_highlightType == HighlightType.HT_None) {
			_picture = null;
		} else if (_highlightType == HighlightType.HT_3D) {
			make3DOverlay();
		} else {
			Paint paint = new Paint();
			paint.setColor(_adjustedOverlayColor);

			_picture = new Picture();
			// The recording is sized to the view port's right and bottom edges because the
			// rectangles use view coordinates measured from the canvas origin.
			Canvas canvas = _picture.beginRecording(_viewPortDrawArea.right, _viewPortDrawArea.bottom);
			// draw...
			for (int y = 0; y < _rows; ++y) {
				for (int x = 0; x < _cols; ++x) {
					// Null means the element is not highlighted or yields no rectangle.
					RectF rectangle = gridPosToDrawPosition(x, y);
					if (rectangle != null) {
						canvas.drawRect(rectangle, paint);
					}
				}
			}
			_picture.endRecording();
		}
	}

	private RectF gridPosToDrawPosition(int col, int row) {
		RectF ret = null;
		// Guards the array access below against negative or out-of-range indices.
		if (!isWithinElementGrid(col, row))
			return ret;

		/*
		 * Can break broadly into two method:
		 * _drawMethod.RESIZED_OR_CROP_FIT and _drawMethod.CROP_OVERSIZE For
		 * these methods we have already pre-calculated the drawing position
		 * since it should all be contained within the view port. We just check
		 * if the element at col,row is highlighted and thus how to return the
		 * coordinates.
		 */
		if (_drawMethod == DrawMethod.RESIZED_OR_CROP_FIT) {
			if (_gridElement[col][row]) {
				float left = _drawStartX + col * _gridElementWidth;
				float top = _drawStartY + row * _gridElementHeight;
				float right = left + _gridElementWidth;
				float bottom = top + _gridElementHeight;
				ret = new RectF(left, top, right, bottom);
			}
		} else if (_whichElementsToDraw != null && _gridElement[col][row]) {
			/*
			 * First we need to figure out where to "place" the rect. The gotcha
			 * here is to figure out what parts of the rectangle to intersect
			 * with the size of the image to make sure it is all within bounds.
			 * 
			 * Then we need to know what part of the drawn image the edge
			 * represents.
			 * 
			 * Finally, we convert from drawn size of image to how it will be
			 * drawn in the actual view.
			 */

			float left = col * _gridElementWidth;
			float top = row * _gridElementHeight;
			float right = left + _gridElementWidth;
			float bottom = top + _gridElementHeight;

			// Clips the element to the shown part of the bitmap so the rectangle stays inside the
			// view port.
			if (left < _imageDrawArea.left)
				left = _imageDrawArea.left;
			if (top < _imageDrawArea.top)
				top = _imageDrawArea.top;
			if (right > _imageDrawArea.right)
				right = _imageDrawArea.right;
			if (bottom > _imageDrawArea.bottom)
				bottom = _imageDrawArea.bottom;

			// Moves from bitmap to view coordinates, again assuming the crop is drawn at 1:1
			// scale.
			left -= _imageDrawArea.left;
			right -= _imageDrawArea.left;
			top -= _imageDrawArea.top;
			bottom -= _imageDrawArea.top;

			left += _viewPortDrawArea.left;
			right += _viewPortDrawArea.left;
			top += _viewPortDrawArea.top;
			bottom += _viewPortDrawArea.top;

			// only color highlighting produces a rectangle here
			if (_highlightType == HighlightType.HT_Color) {
				// In RESIZED_OR_CROP_FIT mode, by contrast, every type other than HT_None and
				// HT_3D gets a rectangle.
				ret = new RectF(left, top, right, bottom);
			}
		}

		return ret;
	}

	private void make3DOverlay() {
		// 3D highlighting draws no overlay
		_picture = null;
	}

	private boolean isWithinElementGrid(int col, int row) {
		return (col >= 0 && row >= 0 && col < _cols && row < _rows);
	}

	@Override
	public boolean isValid() {
		// A drawable without grid dimensions counts as invalid.
		return super.isValid() && _rows > 0 && _cols > 0;
	}
}
