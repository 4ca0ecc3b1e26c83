package com.pelrolio.agentry.client.android.ui.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.pelrolio.agentry.client.android.R;

/**
 * Draws an AgentryImage's bitmap by copying a source rectangle of the bitmap (_imageDrawArea) into
 * a destination rectangle of the bounds (_viewPortDrawArea). Both rectangles are recomputed from
 * the position and presentation whenever the bounds size changes.
 */
public class AgentryImageDrawable extends Drawable
{
    /** Constant for use with override suggested image "width" and "height" methods. */
    public static final int USE_IMAGE_DIMENSION = -2;
    
    public interface OnDrawAreaChangedListener
    {
        void onDrawAreaChanged(int newWidth, int newHeight);
    }

    private OnDrawAreaChangedListener _onDrawAreaChangedListener;
    protected AgentryImage _agentryImage;
    protected AgentryImageBitmap _bitmap;

    /**
     * Ranges from 0 (invisible) to 255 (opaque) and is applied through the Paint on each draw.
     */
    private int _alpha = 255;
    protected ColorFilter _colorFilter;
    
    private int _intrinsicWidth;
    private int _intrinsicHeight;
    
    /**
     * Source rectangle, in bitmap pixels. The getters hand out this object itself, so callers see
     * every later recalculation.
     */
    protected Rect _imageDrawArea = new Rect();
    /**
     * Destination rectangle, in bounds coordinates measured from 0,0.
     */
    protected Rect _viewPortDrawArea = new Rect();
    
    private ImagePosition _imagePosition = ImagePosition.ImagePosition_UpperLeft;
    private ImagePresentation _imagePresentation = ImagePresentation.ImagePresentation_CropToFit;
    
    /**
     * Holds the viewport size the rectangles were last computed for. Zeroing it makes the next
     * draw recompute them.
     */
    private int _oldWidth;
    private int _oldHeight;
    
    
    /**
     * When the image is null or invalid, or cannot be decoded, _bitmap stays null, so draw does nothing and both
     * intrinsic sizes stay 0.
     */
    public AgentryImageDrawable(AgentryImage ai, ImagePosition imagePosition, ImagePresentation imagePresentation, Point maxSize)
    {
        _agentryImage = ai;
        
         if ((_agentryImage != null) && _agentryImage.isValid()) 
         {
             _bitmap = AgentryImageBitmap.getBitmap(_agentryImage);
             // Data that cannot be decoded gives no bitmap; the drawable then acts as for an invalid image.
             if (_bitmap == null)
                 return;
             
             // Must run after _bitmap is set, because USE_IMAGE_DIMENSION reads the bitmap's size.
             overrideSuggestedImageWidth(AgentryImageDrawable.USE_IMAGE_DIMENSION);
             overrideSuggestedImageHeight(AgentryImageDrawable.USE_IMAGE_DIMENSION);
             
             // A null position or presentation falls back to the image's own setting.
             setImagePosition(imagePosition);
             setImagePresentation(imagePresentation);
         }
    }

    
    /**
     * Convenience constructor using the image position and presentation set on the agentry image.
     * @param agentryImage
     */
    public AgentryImageDrawable(AgentryImage agentryImage)
    {
        this(agentryImage, null, null, null);
    }
    
    public AgentryImageDrawable(AgentryImage agentryImage, ImagePosition imagePosition, ImagePresentation imagePresentation)
    {
        this(agentryImage, imagePosition, imagePresentation, null);
    }
    
    
    // Will reset this to the agentry image widget's default value if null is passed.
    public void setImagePosition(ImagePosition imagePosition)
    {
        // A null argument reads from _agentryImage, so this needs a non-null image.
        if (imagePosition == null)
            _imagePosition = _agentryImage.getImagePosition();
        else
            _imagePosition = imagePosition;
        
        // Forces draw to recompute the rectangles with the new position.
        _oldWidth = 0;
        _oldHeight = 0;
        
        invalidateSelf();
    }
    
    // Will reset this to the agentry image widget's default value if null is passed.
    public void setImagePresentation(ImagePresentation imagePresentation)
    {
        if (imagePresentation == null)
            _imagePresentation = _agentryImage.getImagePresentation();
        else
            _imagePresentation = imagePresentation;
        
        _oldWidth = 0;
        _oldHeight = 0;
        
        invalidateSelf();
    }
    
    
    /**
     * By default, the suggested width is the actual dimension of the agentry image.  Calling this method sets
     * a different suggested width.
     * @param width
     */
    public void overrideSuggestedImageWidth(int width)
    {
        // USE_IMAGE_DIMENSION needs a non-null _bitmap. Any other value only changes
        // getIntrinsicWidth, not how the image is drawn.
        if (width == AgentryImageDrawable.USE_IMAGE_DIMENSION)
            _intrinsicWidth = _bitmap.getWidth();
        else
            _intrinsicWidth = width;
    }
    
    /**
     * By default, the suggested height is the actual dimension of the agentry image.  Calling this method sets
     * a different suggested height.
     * @param height
     */
    public void overrideSuggestedImageHeight(int height)
    {
        if (height == AgentryImageDrawable.USE_IMAGE_DIMENSION)
            _intrinsicHeight = _bitmap.getHeight();
        else
            _intrinsicHeight = height;
    }
    
    
    @Override
    public void draw(Canvas canvas)
    {
        if (_bitmap == null)
            return;
        
        // The right and bottom edges serve as the viewport width and height, and the destination
        // starts at 0,0. The bounds are therefore expected to begin at the origin.
        Rect bounds = getBounds();

        Paint paint = new Paint();
        paint.setColorFilter(_colorFilter);
        paint.setAlpha(_alpha);
        
        // Filtering smooths the bitmap when the stretch or aspect-ratio modes scale it.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        
    
        // Force this to be recalculated if the size has been changed.
        if ((_oldWidth != bounds.right) ||
            (_oldHeight != bounds.bottom))
            recalculateDrawArea(bounds.right, bounds.bottom);

        // Draw a subset of the image.
        canvas.drawBitmap(_bitmap.getBitmap(), _imageDrawArea, _viewPortDrawArea, paint);
    }
    
    @Override
    public int getOpacity()
    {   
        return PixelFormat.TRANSLUCENT;
    }
    
    
    @Override
    public void setAlpha(int alpha)
    {
        // The new alpha is not followed by invalidateSelf, so it shows only at the next redraw.
        _alpha = alpha;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getAlpha()
    {
        return _alpha;
    }

    
    @Override
    public void setColorFilter(ColorFilter cf)
    {
        _colorFilter = cf;
    }
    
    
    /**
     * Returns the live rectangle. Changing it alters what draw uses until the next recalculation.
     */
    public Rect getImageBoundsRect()
    {
        return _imageDrawArea;
    }
    
    
    public Rect getViewPortRect()
    {
        return _viewPortDrawArea;
    }
    
    
     //@param agentryImage An image that the bitmap is based off of.
    public static Bitmap getBitmapForAgentryImage(AgentryImage agentryImage)
    {
        return AgentryImageBitmap.decodeBitmap(agentryImage);
    }
    
    
    public void setOnDrawAreaChangedListener(OnDrawAreaChangedListener newListener)
    {
        _onDrawAreaChangedListener = newListener;
    }
    
    
    /**
     * Calculates the suggested height based on max screen height percentage defined in the resource files.
     * @param res
    */
   public static int getSuggestedStaticImageHeight(Resources res)
   {
       // The percentage comes from a resource. Example: 40 percent of a 1920-pixel screen gives
       // 768, and any fraction is truncated by the int cast.
       int maxImageHeightPercent = res.getInteger(R.integer.max_static_image_screen_height_percent);
       double maxImageHeightPercentDouble = (double)maxImageHeightPercent / 100;
       int screenHeight = res.getDisplayMetrics().heightPixels;
       
       return (int)(screenHeight * maxImageHeightPercentDouble);
   }

   
   /**
    * Sizes the image view and sets the agentry image on it.
    * 
    * @param imageView           Widget for the image.
    * @param ai                  A valid agentry image from which an image can be loaded.
    * @param imagePosition       The alignment of the image in the displayable area. 
    * If passed 'null', this uses the image position set on the AgentryImage widget. 
    * @param imagePresentation   The image presentation to use (a static image can be cropped, aspect ratio can be maintained, or it can be stretched.) 
    * If passed 'null', this uses the image presentation set on the AgentryImage widget.
    * @param maxWidth            Maximum number of pixels, or "-1" to fill width, or "-2" to wrap width.
    * @param maxHeight           Maximum number of pixels, or "-1" to fill height, or "-2" to wrap height.
    */
   public static void setImageViewWithAgentryImage(ImageView imageView, AgentryImage ai, ImagePosition imagePosition, ImagePresentation imagePresentation, int maxWidth, int maxHeight)
   {
       // Returns without touching the view when there is nothing valid to show.
       if (ai == null || !ai.isValid() || imageView == null)
       {
           return;
       }
       
       // Clear away any old bitmap just in case.
       imageView.setImageDrawable(null);
       
       
       // The image's own settings are the defaults, and non-null arguments override them.
       ImagePresentation usedImagePresentation = ai.getImagePresentation();
       ImagePosition usedImagePosition = ai.getImagePosition();

       // Set the image position and presentation if passed a value.
       if (imagePresentation != null)
           usedImagePresentation = imagePresentation;
       if (imagePosition != null)
           usedImagePosition = imagePosition;
       
       // Determine the size of the drawing rectangle, using the agentry image's size when wrapping.
       Point imageSize = LargeImageHelper.getSize(ai);
       // The view must already have layout parameters, because their fields are written below.
       ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
       
       int usedMaxWidth = maxWidth;
       int usedMaxHeight = maxHeight;
       
       // Each axis takes one of three forms. -2 wraps, with the maximum becoming the image's size.
       // -1 fills. Any other value is a fixed pixel size used for both layout and maximum.
       // Example: maxWidth 300 gives layout width 300 and setMaxWidth(300). A -2 width on a
       // 640-pixel-wide image gives WRAP_CONTENT with a maximum of 640.
       if (maxWidth == AgentryImageDrawable.USE_IMAGE_DIMENSION)
       {
           usedMaxWidth = imageSize.x;
           layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
       }
       else if (maxWidth != ViewGroup.LayoutParams.MATCH_PARENT)
       {
           layoutParams.width = maxWidth;
       }
       else
       {
           layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
       }
       
       if (maxHeight == AgentryImageDrawable.USE_IMAGE_DIMENSION)
       {
           usedMaxHeight = imageSize.y;
           layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
       }
       else if (maxHeight != ViewGroup.LayoutParams.MATCH_PARENT)
       {
           layoutParams.height = maxHeight;
       }
       else
       {
           layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
       }
       
       
       // When filling, no maximum is set, so any earlier maximum on the view remains.
       if (usedMaxWidth != ViewGroup.LayoutParams.MATCH_PARENT)
           imageView.setMaxWidth(usedMaxWidth);
       
       if (usedMaxHeight != ViewGroup.LayoutParams.MATCH_PARENT)
           imageView.setMaxHeight(usedMaxHeight);
       
       // The drawable positions the image itself, so the image view is set to scale to fit.
       imageView.setScaleType(ImageView.ScaleType.FIT_XY);
       
       new LargeImageHelper(imageView, ai, usedImagePosition, usedImagePresentation).create();
   }
    
    
  /**
   * Method to recalculate the draw area based on the change in view port size and the image presentation and image position.
   * Notifies the draw area changed listener afterwards.
   * 
   * @param newWidth The new view port rectangle width (a specific dimension .. not AT_MOST, etc.)
   * @param newHeight The new view port rectangle height (a specific dimension .. not AT_MOST, etc.)
   */
    protected void recalculateDrawArea(int newWidth, int newHeight)
    {
        // Does nothing once recycled, and _oldWidth/_oldHeight are then left unchanged.
        if (_bitmap == null)
            return;
        
        // Reset the draw areas for an empty view port.
        if ((newWidth <= 0) ||
            (newHeight <= 0))
        {
            _imageDrawArea.left = 0;
            _imageDrawArea.top = 0;
            _imageDrawArea.right = 0;
            _imageDrawArea.bottom = 0;

            _viewPortDrawArea.left = 0;
            _viewPortDrawArea.top = 0;
            _viewPortDrawArea.right = 0;
            _viewPortDrawArea.bottom = 0;
        }
        
        // StretchToFit maps the whole bitmap onto the whole viewport, ignoring aspect ratio.
        // LockAspectRatio scales the whole bitmap while keeping its ratio. FullSize is handled
        // below. Every other presentation crops at 1:1 scale.
        switch (_imagePresentation)
        {
            case ImagePresentation_StretchToFit:
                _imageDrawArea.left = 0;
                _imageDrawArea.top = 0;
                _imageDrawArea.right = _bitmap.getWidth();
                _imageDrawArea.bottom = _bitmap.getHeight();
                
                _viewPortDrawArea.left = 0;
                _viewPortDrawArea.top = 0;
                _viewPortDrawArea.right = newWidth;
                _viewPortDrawArea.bottom = newHeight;
                break;
                
            case ImagePresentation_LockAspectRatio:
                recalculateDrawAreaFitToAspectRatio(newWidth, newHeight);
                break;

            // Default behavior is crop, but if the _bitmap dimensions exceed the canvas dimensions, then it is drawn at full size.
            case ImagePresentation_FullSize:
                // Takes the crop path when either dimension fits. Only when both exceed the
                // viewport is the bitmap drawn 1:1 from the origin, ignoring position and letting
                // the canvas clip it. Example: an 800x600 bitmap in 400x300 is drawn at 800x600
                // from 0,0.
                if ((_bitmap.getWidth() <= newWidth) ||
                    (_bitmap.getHeight() <= newHeight))
                    recalculateDrawAreaCropToFit(newWidth, newHeight);
                else
                {
                    _imageDrawArea.left = 0;
                    _imageDrawArea.top = 0;
                    _imageDrawArea.right = _bitmap.getWidth();
                    _imageDrawArea.bottom = _bitmap.getHeight();
                    
                    _viewPortDrawArea.left = 0;
                    _viewPortDrawArea.top = 0;
                    _viewPortDrawArea.right = _bitmap.getWidth();
                    _viewPortDrawArea.bottom = _bitmap.getHeight();
                }
                    
                break;
                
            default:
                recalculateDrawAreaCropToFit(newWidth, newHeight);
                break;
        }
        
        // Recorded so that draw skips recalculation until the size changes again.
        _oldWidth = newWidth;
        _oldHeight = newHeight;
        
        // The listener fires on every recalculation, including the ones forced by a position or
        // presentation change.
        if (_onDrawAreaChangedListener != null)
            _onDrawAreaChangedListener.onDrawAreaChanged(newWidth, newHeight);
    }

    
    /**
     * Each axis is handled on its own at 1:1 scale. Where the bitmap fits, the whole bitmap is
     * placed inside the viewport by position. Where it is larger, a viewport-sized slice of the
     * bitmap is chosen by position.
     */
    private void recalculateDrawAreaCropToFit(int newWidth, int newHeight)
    {
        if (_bitmap.getWidth() <= newWidth)
            recalculateDrawAreaCropToFitViewPortIsWider(newWidth);
        else
            recalculateDrawAreaCropToFitImageIsWider(newWidth);
        
        
        
        _imageDrawArea.top = 0;
        _imageDrawArea.bottom = newHeight;
        
        _viewPortDrawArea.top = 0;
        _viewPortDrawArea.bottom = newHeight;
        
        if (_bitmap.getHeight() <= newHeight)
            recalculateDrawAreaCropToFitCanvasIsTaller(newHeight);
        else
            recalculateDrawAreaCropToFitImageIsTaller(newHeight);
    }


    /**
     * Example with a 500-pixel-tall bitmap and a 200-pixel viewport: Lower takes rows 300-500,
     * Middle takes 250-100 = 150 through 350, and Upper takes 0-200.
     */
    private void recalculateDrawAreaCropToFitImageIsTaller(int newHeight)
    {
        _viewPortDrawArea.top = 0;
        _viewPortDrawArea.bottom = newHeight;
        
        switch (_imagePosition)
        {
            case ImagePosition_LowerRight:
            case ImagePosition_LowerLeft:
            case ImagePosition_LowerMiddle:
                _imageDrawArea.top = _bitmap.getHeight() - newHeight;
                _imageDrawArea.bottom = _bitmap.getHeight();
                break;
                
            case ImagePosition_MiddleLeft:
            case ImagePosition_Center:
            case ImagePosition_MiddleRight:
                _imageDrawArea.top = _bitmap.getHeight() / 2 - newHeight / 2;
                _imageDrawArea.bottom = _imageDrawArea.top + newHeight;
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_UpperMiddle:
            case ImagePosition_UpperRight:
            default:
                _imageDrawArea.top = 0;
                _imageDrawArea.bottom = newHeight;
                break;
        }
    }


    /**
     * Example with a 100-pixel-tall bitmap and a 400-pixel viewport: Lower places it at 300-400,
     * Middle at 200-50 = 150 through 250, and Upper at 0-100.
     */
    private void recalculateDrawAreaCropToFitCanvasIsTaller(int newHeight)
    {
        _imageDrawArea.top = 0;
        _imageDrawArea.bottom = _bitmap.getHeight();
        
        switch (_imagePosition)
        {
            case ImagePosition_LowerRight:
            case ImagePosition_LowerLeft:
            case ImagePosition_LowerMiddle:
                _viewPortDrawArea.top = newHeight - _bitmap.getHeight();
                _viewPortDrawArea.bottom = newHeight;
                break;
                
            case ImagePosition_MiddleLeft:
            case ImagePosition_Center:
            case ImagePosition_MiddleRight:
                _viewPortDrawArea.top = newHeight / 2 - _bitmap.getHeight() / 2;
                _viewPortDrawArea.bottom = _viewPortDrawArea.top + _bitmap.getHeight();
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_UpperMiddle:
            case ImagePosition_UpperRight:
            default:
                _viewPortDrawArea.top = 0;
                _viewPortDrawArea.bottom = _bitmap.getHeight();
                break;
        }
    }


    /**
     * Same slicing as the vertical case, applied to columns. Example with a 500-pixel-wide bitmap
     * and a 200-pixel viewport: Middle takes columns 150-350.
     */
    private void recalculateDrawAreaCropToFitImageIsWider(int newWidth)
    {
        _viewPortDrawArea.left = 0;
        _viewPortDrawArea.right = newWidth;
        
        switch (_imagePosition)
        {
            case ImagePosition_UpperMiddle:
            case ImagePosition_LowerMiddle:
            case ImagePosition_Center:
                _imageDrawArea.left = _bitmap.getWidth() / 2 - newWidth / 2;
                _imageDrawArea.right = _imageDrawArea.left + newWidth;
                break;
                
            case ImagePosition_UpperRight:
            case ImagePosition_LowerRight:
            case ImagePosition_MiddleRight:
                _imageDrawArea.left = _bitmap.getWidth() - newWidth;
                _imageDrawArea.right = _bitmap.getWidth();
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_LowerLeft:
            case ImagePosition_MiddleLeft:
            default:
                _imageDrawArea.left = 0;
                _imageDrawArea.right = newWidth;
                break;
        }
    }


    /**
     * Equal widths also come here. For them, every position gives the whole viewport width.
     */
    private void recalculateDrawAreaCropToFitViewPortIsWider(int newWidth)
    {
        _imageDrawArea.left = 0;
        _imageDrawArea.right = _bitmap.getWidth();
        
        switch (_imagePosition)
        {
            case ImagePosition_UpperMiddle:
            case ImagePosition_LowerMiddle:
            case ImagePosition_Center:
                _viewPortDrawArea.left = newWidth / 2 - _bitmap.getWidth() / 2;
                _viewPortDrawArea.right = _viewPortDrawArea.left + _bitmap.getWidth(); 
                break;
                
            case ImagePosition_UpperRight:
            case ImagePosition_LowerRight:
            case ImagePosition_MiddleRight:
                _viewPortDrawArea.left = newWidth - _bitmap.getWidth();
                _viewPortDrawArea.right = newWidth;
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_LowerLeft:
            case ImagePosition_MiddleLeft:
            default:
                _viewPortDrawArea.left = 0;
                _viewPortDrawArea.right = _bitmap.getWidth();
                break;
        }
    }


    // Case 1: Width is bigger, height is smaller than canvas.
    // Case 2: Height is bigger, width is smaller than canvas.
    // Case 3: Width and height are both larger than canvas.
    // Case 4: Width and height are both smaller than canvas.
    private void recalculateDrawAreaFitToAspectRatio(int newWidth, int newHeight) 
    {
        // For fit to aspect ratio, the entire image is always used.
        _imageDrawArea.left = 0;
        _imageDrawArea.top = 0;
        _imageDrawArea.right = _bitmap.getWidth();
        _imageDrawArea.bottom = _bitmap.getHeight();
        
        // Now, recalculate bounds for the canvas.
        int scaledWidth;
        // The branches test width before height, so a tie falls into the first matching case.
        // Example: equal widths with a shorter bitmap is Case 1 with a scale of 1.
        int scaledHeight;
        if ((_bitmap.getWidth() == newWidth) &&
            (_bitmap.getHeight() == newHeight))
        {
            _viewPortDrawArea.left = 0;
            _viewPortDrawArea.top = 0;
            _viewPortDrawArea.right = _bitmap.getWidth();
            _viewPortDrawArea.bottom = _bitmap.getHeight();
            return;
        }
        // Case 1
        else if ((_bitmap.getWidth() >= newWidth) &&
                 (_bitmap.getHeight() <= newHeight))
        {
            // Case 1 fits the width. Example: 800x200 into 400x300 scales by 0.5 to 400x100.
            scaledWidth = newWidth;
            
            double imageScale =  (double)newWidth / (double)_bitmap.getWidth();
            scaledHeight = (int)Math.ceil((double)_bitmap.getHeight() * imageScale);
        }
        // Case 2
        else if ((_bitmap.getWidth() <= newWidth) &&
                 (_bitmap.getHeight() >= newHeight))
        {
            // Case 2 fits the height, mirroring Case 1.
            scaledHeight = newHeight;
            
            double imageScale = (double)newHeight / (double)_bitmap.getHeight();
            scaledWidth = (int)Math.ceil((double)_bitmap.getWidth() * imageScale);
        }
        // Case 3
        else if ((_bitmap.getWidth() > newWidth) &&
                 (_bitmap.getHeight() > newHeight))
        {
            // Dividing by the larger shrink ratio makes both sides fit. Example: 1000x500 into
            // 400x400 gives ratios 2.5 and 1.25, so the result is 400x200.
            double imageScaleHorizontal = (double)_bitmap.getWidth() / (double)newWidth;
            double imageScaleVertical = (double)_bitmap.getHeight() / (double)newHeight;
            
            if (imageScaleHorizontal > imageScaleVertical)
            {
                scaledWidth = (int)Math.ceil((double)_bitmap.getWidth() / imageScaleHorizontal);
                scaledHeight = (int)Math.ceil((double)_bitmap.getHeight() / imageScaleHorizontal);
            }
            else
            {
                scaledWidth = (int)Math.ceil((double)_bitmap.getWidth() / imageScaleVertical);
                scaledHeight = (int)Math.ceil((double)_bitmap.getHeight() / imageScaleVertical);
            }
        }
        // Case 4
        else if ((_bitmap.getWidth() < newWidth) &&
                 (_bitmap.getHeight() < newHeight))
        {
            // Multiplying by the smaller growth factor keeps both sides inside. Example: 100x50
            // into 400x400 gives factors 4 and 8, so the result is 400x200.
            double imageScaleHorizontal = (double)newWidth / (double)_bitmap.getWidth();
            double imageScaleVertical = (double)newHeight / (double)_bitmap.getHeight();
            
            if (imageScaleHorizontal < imageScaleVertical)
            {
                // Math.ceil can round a side up by one pixel beyond the exact scaled value.
                scaledWidth = (int)Math.ceil((double)_bitmap.getWidth() * imageScaleHorizontal);
                scaledHeight = (int)Math.ceil((double)_bitmap.getHeight() * imageScaleHorizontal);
            }
            else
            {
                scaledWidth = (int)Math.ceil((double)_bitmap.getWidth() * imageScaleVertical);
                scaledHeight = (int)Math.ceil((double)_bitmap.getHeight() * imageScaleVertical);
            }
        }
        else
        {
            // Impossible to be here.
            return;
        }
        
        
        // Horizontal reposition
        switch (_imagePosition)
        {
            case ImagePosition_UpperMiddle:
            case ImagePosition_LowerMiddle:
            case ImagePosition_Center:
                // Example: a 400x200 result centred in 400x400 spans columns 0-400, and below it
                // spans rows 100-300.
                _viewPortDrawArea.left = newWidth / 2 - scaledWidth / 2;
                _viewPortDrawArea.right = _viewPortDrawArea.left + scaledWidth; 
                break;
                
            case ImagePosition_UpperRight:
            case ImagePosition_LowerRight:
            case ImagePosition_MiddleRight:
                _viewPortDrawArea.left = newWidth - scaledWidth;
                _viewPortDrawArea.right = newWidth;
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_LowerLeft:
            case ImagePosition_MiddleLeft:
            default:
                _viewPortDrawArea.left = 0;
                _viewPortDrawArea.right = scaledWidth;
                break;
        }
        
        // Vertical reposition
        switch (_imagePosition)
        {
            case ImagePosition_LowerRight:
            case ImagePosition_LowerLeft:
            case ImagePosition_LowerMiddle:
                _viewPortDrawArea.top = newHeight - scaledHeight;
                _viewPortDrawArea.bottom = newHeight;
                break;
                
            case ImagePosition_MiddleLeft:
            case ImagePosition_Center:
            case ImagePosition_MiddleRight:
                _viewPortDrawArea.top = newHeight / 2 - scaledHeight / 2;
                _viewPortDrawArea.bottom = _viewPortDrawArea.top + scaledHeight;
                break;
                
            case ImagePosition_UpperLeft:
            case ImagePosition_UpperMiddle:
            case ImagePosition_UpperRight:
            default:
                _viewPortDrawArea.top = 0;
                _viewPortDrawArea.bottom = scaledHeight;
                break;
        }
    }

    
    /**
     * After this call, draw and recalculation do nothing, isValid is false and the image sizes
     * report 0. Overriding a suggested size with USE_IMAGE_DIMENSION then needs a bitmap that no
     * longer exists.
     */
    public void recycle()
    {
        if (AgentryImageBitmap.LOG)
            Log.d("AgentryImageBitmap", "AgentryImageDrawable.recycle()");
        
        if (_bitmap != null)
        {
            _bitmap.recycle();
            _bitmap = null;
        }
    }
    
    public int getAgentryImageWidth()
    {
        if (_bitmap != null)
            return _bitmap.getWidth();
        else
            return 0;
    }
    
    public int getAgentryImageHeight()
    {
        if (_bitmap != null)
            return _bitmap.getHeight();
        else
            return 0;
    }
    
    
    /**
     * Returns the same object as getViewPortRect.
     */
    public final Rect getViewportArea()
    {
        return _viewPortDrawArea;
    }
    
    
    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    @Override
    public int getIntrinsicHeight()
    {
        return _intrinsicHeight;
    }

    
    /* (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    @Override
    public int getIntrinsicWidth()
    {
        return _intrinsicWidth;
    }
    
    /**
     * Valid only while the image exists, the bitmap has not been recycled, and the image itself
     * reports valid.
     */
    public boolean isValid()
    {
        if ((_agentryImage == null) || (_bitmap == null))
            return false;
        
        return _agentryImage.isValid();
    }
}
