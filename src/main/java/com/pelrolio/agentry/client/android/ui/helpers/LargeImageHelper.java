package com.pelrolio.agentry.client.android.ui.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.ui.utils.BitmapHelper;

/**
 *
 * Helper for large images, which may cause OutOfMemory errors or sluggishness when set on a view.
 * <p/>
 * Images with more than 500000 pixels, and images loaded from a file, are only created once the view
 * has a non-zero width and height, so they can be sized to the view. Smaller images are created right away.
 * <p/>
 * TO USE:
 * new LargeImageHelper(view, agentryImage).create(); // set the image on an ImageView, or as the background of a view
 * new LargeImageHelper(view, filename, rotation).create(); // set a bitmap loaded from a file, sampled down to the view size
 * LargeImageHelper.setRestrictedLargeImage(resources, imageView, agentryImage); // set an image with a restricted height
 */
public class LargeImageHelper {
    final static String TAG = "AgentryImageBitmap.LargeImageHelper";
    final static Boolean LOG = AgentryImageBitmap.LOG;

    /**
     * Stored in _sizeCheckCount to stop polling. It is negative, so counting up from zero never
     * reaches it.
     */
    final static int CANCELLED = -10;

    private AgentryImage _agentryImage;
    private ImagePosition _position;
    private ImagePresentation _presentation;

    /**
     * Set through setCreateGriddedDrawable(). It affects only images built from an AgentryImage,
     * not from a file.
     */
    private boolean _createGriddedDrawable;
    private String _filename;
    private BitmapHelper.Rotation _rotation;
    /**
     * Holds the layout listener registered on API 11 and up. It is cast back when added or
     * removed.
     */
    Object _changeListener;
    View _view;
    /**
     * Poll counter below API 11. It drives getDelay() and holds CANCELLED after cancel().
     */
    int _sizeCheckCount;
    private ImageListener _imageListener;

    public interface ImageListener {
        void imageCreated(AgentryImageDrawable drawable, Bitmap bitmap);
    }

    /**
     * Used only to choose a sample size in setBitmapFromFile.
     */
    public static long getFreeBytes() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);

        // rough estimate: the maximum heap less the heap's PSS (PSS is in kB)
        return Runtime.getRuntime().maxMemory() - info.dalvikPss * 1024L;
    }

    public static Point getSize(AgentryImage image) {
        // Only the header is decoded, so no pixel memory is allocated, but the image data is read
        // on every call.
        final byte[] bytes = image.getBitmapData();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // only read the dimensions
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return new Point(options.outWidth, options.outHeight);
    }

    static boolean isLarge(AgentryImage image) {
        Point size = getSize(image);
        // Example: 800x600 = 480000 is not large, while 1024x768 = 786432 is.
        return (size.y * size.x) > 500000;
    }

    public static Bitmap setBitmapFromFile(Point viewSize, String filename, BitmapHelper.Rotation rotation, Context ctx) {
        Bitmap bitmap;

        // Without a view size there is no target to sample down to, so null is returned.
        if (viewSize.x == 0 || viewSize.y == 0) {
            Log.e(TAG, "Unexpected call to setBitmapFromFile() when view has zero width or height");
            bitmap = null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);

            // Now calculate the sampling size: the power of two nearest to the ratio of image size to view size
            int samplingSize = (int) Math.pow(2,
                    Math.rint(Math.log(Math.max(options.outWidth / viewSize.x, options.outHeight / viewSize.y)) / Math.log(2))
            );
            // The ratios use integer division. Example: 4000x3000 into 1000x750 gives 4, log2 4 =
            // 2, sample size 4. A ratio of 3 rounds log2 1.58 to 2, which is also 4.
            boolean resized = false;
            long needed = 0;
            // An image no larger than the view gives ratio 0. The log is then negative infinity
            // and the sample size 0, skipping the memory check. BitmapFactory treats values below
            // 1 as 1.
            if (samplingSize > 0) {
                long free = getFreeBytes();
                // double the sampling size at most twice until the estimate fits in the free memory
                for (int tryC = 0; tryC < 2; ++tryC) {
                    needed = options.outWidth * options.outHeight / samplingSize; // not exact
                    if (needed <= free)
                        break;
                    else {
                        // At most two doublings, so the sample size ends at no more than four
                        // times the first value.
                        samplingSize *= 2;
                        resized = true;
                    }
                }
                if (needed > free) {
                    Log.e(TAG, "Image too large to fit remaining memory: " + needed + " needed bytes, heap left=" + free + " using sample size=" + samplingSize + ". Original size=" + (options.outWidth * options.outHeight));
                    // With no context there is no message, and loading continues with the enlarged
                    // sample size.
                    if (ctx != null) {
                        // flash the message and leave image blank.
                        Toast toast = Toast.makeText(ctx, "Image is too large to load.", Toast.LENGTH_LONG);
                        toast.show();
                        return null;
                    }
                } else if (resized && ctx != null) {
                    Toast toast = Toast.makeText(ctx, "Reduced image size because original image was too large to load.", Toast.LENGTH_LONG);
                    toast.show();
                }
                if (LOG)
                    Log.i(TAG, "Loading image of size " + options.outWidth + "x" + options.outHeight + " from file using samplingSize=" + samplingSize + ", imageView was " + viewSize.x + "x" + viewSize.y + ", heap=" + free + ", estBytes=" + needed);
            }

            // Fresh options turn off inJustDecodeBounds so pixels are actually decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = samplingSize;
            bitmap = BitmapFactory.decodeFile(filename, options);
            // Every bitmap created here is recorded with AgentryImageBitmap, and recorded as freed
            // before it is recycled.
            AgentryImageBitmap.trackBytesUsed(bitmap);
            if (LOG)
                Log.i(TAG, "Loaded bitmap from file: " + AgentryImageBitmap.getByteCount(bitmap) + " bytes. Total bytes used=" + AgentryImageBitmap.getBytesUsed());

            Bitmap rotatedBitmap = BitmapHelper.getRotatedBitmap(bitmap, rotation);
            // getRotatedBitmap may return the same bitmap. Only a distinct one replaces and
            // recycles the original.
            if (bitmap != rotatedBitmap) {
                AgentryImageBitmap.trackBytesFreed(bitmap);
                AgentryImageBitmap.trackBytesUsed(rotatedBitmap);
                bitmap.recycle();
                bitmap = rotatedBitmap;
                if (LOG)
                    Log.i(TAG, "Rotated bitmap: " + AgentryImageBitmap.getByteCount(bitmap) + " bytes. Total used=" + AgentryImageBitmap.getBytesUsed());
            }
        }

        return bitmap;
    }

    public static Bitmap setBitmapFromFile(View v, String filename, BitmapHelper.Rotation rotation) {
        // Uses the view's current size, so a view not yet laid out yields null. The context is
        // used only for the messages.
        final Bitmap bm = setBitmapFromFile(new Point(v.getWidth(), v.getHeight()), filename, rotation, v.getContext());
        // The catch lets this run where setLayerType does not exist, below API 11.
        try {
            // render the view's layer in software
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodError e) {
            // setLayerType() not available on this platform, so nevermind
        }
        return bm;
    }

    /**
     * This method is good for setting a restricted image only!
     *
     * @param ivr        The view.getResources(). Needed to get the suggested image height.
     * @param iv         the image view
     * @param agentryImage the image.
     */
    public static void setRestrictedLargeImage(Resources ivr, ImageView iv, AgentryImage agentryImage) {
        // A null or invalid image leaves the view unchanged.
        if (agentryImage != null && agentryImage.isValid()) {
            /*
             * This kind of image is restricted only in its height, which is the suggested static image height;
             * the width is left unrestricted.
             */
            int height = AgentryImageDrawable.getSuggestedStaticImageHeight(ivr);
            AgentryImageDrawable.setImageViewWithAgentryImage(iv, agentryImage, ImagePosition.ImagePosition_Center, ImagePresentation.ImagePresentation_LockAspectRatio, -1, height);
        }
    }

    /**
     * Example output: "[640x480 #cells=307200]".
     */
    public static String toString(Point size) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("[");
        sbuf.append(size.x);
        sbuf.append("x");
        sbuf.append(size.y);
        sbuf.append(" #cells=");
        sbuf.append(size.x * size.y);
        sbuf.append("]");
        return sbuf.toString();
    }

    public LargeImageHelper(View view, AgentryImage agentryImage) {
        // Position and presentation are passed to the drawable as null.
        this(view, agentryImage, null, null);
    }

    public LargeImageHelper(View view, AgentryImage agentryImage, ImagePosition position, ImagePresentation presentation) {
        _view = view;
        _agentryImage = agentryImage;
        _position = position;
        _presentation = presentation;
    }

    /**
     * A file-based helper always counts as large, so creation waits until the view has a size.
     */
    public LargeImageHelper(View view, String filename, BitmapHelper.Rotation rotation) {
        _view = view;
        _filename = filename;
        _rotation = rotation;
    }

    public void cancel() {
        // On API 11 and up the layout listener is removed and CANCELLED stops an already posted
        // creation. Below that, CANCELLED stops the next poll.
        if (_changeListener != null) {
            _view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) _changeListener);
            _sizeCheckCount = CANCELLED;
        } else if (android.os.Build.VERSION.SDK_INT < 11) {
            _sizeCheckCount = CANCELLED;
        }
    }

    public LargeImageHelper create() {
        // Small images are created at once, even when the view has no size yet. viewSize is then
        // null.
        if (isLarge()) {
            // large images are only created once the view has a non-zero width and height
            createIfReady();
        } else {
            if (LOG && _agentryImage != null)
                Log.i(TAG, "Image isn't large, just creating now. " + LargeImageHelper.toString(getSize(_agentryImage)));
            createDrawable();
        }
        return this;
    }

    public void createDrawable() {
        // a view with zero width or height gives no target size
        Point viewSize = null;
        if (_view.getWidth() != 0 && _view.getHeight() != 0) {
            viewSize = new Point(_view.getWidth(), _view.getHeight());
        }

        // The constructors set either a filename or an AgentryImage, never both.
        if (_filename != null) {
            if (LOG)
                Log.i(TAG, "About to create image from file " + _filename + ", view width=" + _view.getWidth() + ", height=" + _view.getHeight());
            // Reads the view size again. A view with zero width or height gets no bitmap, and the
            // listener is not called.
            Bitmap bm = setBitmapFromFile(_view, _filename, _rotation);
            if (bm != null) {
                if (_view instanceof ImageView) {
                    ((ImageView) _view).setImageBitmap(bm);
                } else {
                    BitmapDrawable bd = new BitmapDrawable(_view.getContext().getResources(), bm);
                    _view.setBackgroundDrawable(bd);
                }
                // The listener gets the bitmap with a null drawable here, and the drawable with a
                // null bitmap in the AgentryImage branch.
                if (_imageListener != null)
                    _imageListener.imageCreated(null, bm);
            }
        } else if (_agentryImage != null) {
            if (LOG)
                Log.i(TAG, "About to create image based on size " + toString(getSize(_agentryImage)) + ", view width=" + _view.getWidth() + ", height=" + _view.getHeight());
            AgentryImageDrawable d;
            if (_createGriddedDrawable)
                d = new GriddedAgentryImageDrawable(_agentryImage, _position, _presentation, viewSize);
            else
                d = new AgentryImageDrawable(_agentryImage, _position, _presentation, viewSize);
            if (LOG)
                Log.i(TAG, "Created " + d.getIntrinsicWidth() + " x " + d.getIntrinsicHeight() + " image");
            if (d != null) {
                if (_view instanceof ImageView) {
                    ((ImageView) _view).setImageDrawable(d);
                } else {
                    _view.setBackgroundDrawable(d);
                }
            }
            if (_imageListener != null)
                _imageListener.imageCreated(d, null);
        }
    }

    public LargeImageHelper createIfReady() {
        if (_view.getHeight() == 0 || _view.getWidth() == 0) {
            // addOnLayoutChangeListener exists only from API 11, so older platforms poll instead.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                /**
                 * Wait for a layout change, then call createIfReady again.
                 */
                if (LOG)
                    Log.i(TAG, "createIfReady(): delay calling createDrawable() until layout ready because view has zero width or height");
                _changeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (view.getHeight() == 0 || view.getWidth() == 0) {
                            Log.e(TAG, "createIfReady(): the view still has a zero height or width?");
                        } else {
                            if (LOG)
                                Log.i(TAG, "createIfReady(): layout complete for view...will now try and create image.");
                            // Removed before posting so one layout change leads to a single
                            // creation attempt.
                            view.removeOnLayoutChangeListener(this);

                            // create the image after the current layout pass
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the current layout pass. createIfReady checks the
                                    // size again and may register a new listener.
                                    if (_sizeCheckCount != CANCELLED)
                                        createIfReady();
                                }
                            });
                        }
                    }
                };
                _view.addOnLayoutChangeListener((View.OnLayoutChangeListener) _changeListener);
            } else {
                /**
                 * Below API 11, poll until the view has a non-zero width and height.
                 */
                if (LOG)
                    Log.i(TAG, "createIfReady(): delay calling createDrawable() until view has non-zero width or height");
                // The application context must be an AgentryAndroidClient, whose handler runs the
                // poll.
                final AgentryAndroidClient app = (AgentryAndroidClient) _view.getContext().getApplicationContext();
                app.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // cancel() sets CANCELLED to end this chain of polls.
                        if (_sizeCheckCount != CANCELLED)
                            createIfReady();
                    }
                }, getDelay());
            }
        } else {
            if (LOG)
                Log.i(TAG, "createIfReady(): ready to call createDrawable() because view has width=" + _view.getWidth() + " and height=" + _view.getHeight());
            createDrawable();
        }
        return this;
    }

    /**
     * Each call counts one poll. With the expressions below, the first 19 polls wait 20 ms and
     * every later one 500 ms.
     */
    int getDelay() {
        // check often the first few times because frequently things will be set to the correct size very soon.
        ++_sizeCheckCount;
        return (_sizeCheckCount < 20 ? 20 : _sizeCheckCount < 10 ? 100 : 500);
    }

    boolean isLarge() {
        // A file-based helper always counts as large. With neither an image nor a file, nothing is
        // large.
        return (_agentryImage == null ? _filename != null : isLarge(_agentryImage));
    }

    /**
     * Takes effect only if called before createDrawable runs.
     */
    public LargeImageHelper setCreateGriddedDrawable() {
        _createGriddedDrawable = true;
        return this;
    }

    public LargeImageHelper setListener(ImageListener listener) {
        _imageListener = listener;
        return this;
    }
}
