/*
 * Keeps decoded images in a static cache keyed by image name, with a reference count for each
 * entry. getBitmap and createScaledBitmap return a cached entry with one more reference, or they
 * decode and store a new one. recycle drops one reference and, at zero, removes the entry and
 * frees its pixels. Each acquisition, including ref, needs a matching recycle, or the entry stays
 * cached. Decoding can subsample to a target size, and for bitmap-type images with a mask color it
 * makes that color transparent; a static running total estimates the pixel bytes held.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.sap.mobile.platform.core.openui.AgentryImage;

import java.util.HashMap;

public final class AgentryImageBitmap
{
	public final static String TAG = "AgentryImageBitmap";
	
	public final static Boolean LOG = false;
	
	/**
	 * Shared by all callers; holds plain entries keyed by image name and scaled entries keyed by
	 * name plus size.
	 */
	private static HashMap<String, AgentryImageBitmap> _bitmapLookup;
	
	/**
	 * Raised when a bitmap is decoded or scaled; lowered when the masked copy replaces its source
	 * and when an entry's last reference is recycled.
	 */
	private static long _totalBytesAllocated;
	
	static
	{
		_bitmapLookup = new HashMap<String, AgentryImageBitmap>();
	}
	
	/**
	 * Takes the larger of the rounded width and height ratios, so both sampled dimensions land
	 * near or below the target; images already within the target keep 1. For example, 1000 x 600
	 * into 200 x 200 gives ratios 5 and 3, so 5, which samples to 200 x 120.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, Point target) 
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

	    if (height > target.y || width > target.x) 
	    {
	    	int widthRatio = Math.round((float)width / target.x);
	    	int heightRatio = Math.round((float)height / target.y);
	        inSampleSize = widthRatio;
	        if (widthRatio < heightRatio)
	        	inSampleSize = heightRatio;
	    }
		return inSampleSize;
	}
	
	public static AgentryImageBitmap getBitmap(AgentryImage agentryImage)
	{	
		return getBitmap(agentryImage, null);
	}
	
	/**
	 * Returns the cached entry with one more reference, or a new entry holding one reference.
	 * Returns null for a null or invalid image, or one whose data cannot be decoded. The target only matters when the entry is first
	 * created; later calls get the first decoded size.
	 */
	public static AgentryImageBitmap getBitmap(AgentryImage agentryImage, Point target)
	{
		AgentryImageBitmap agentryBitmap = null;
		if (agentryImage != null && agentryImage.isValid())
		{
			String keyName = agentryImage.getImageName();
			agentryBitmap = _bitmapLookup.get(keyName);
			if (agentryBitmap != null)
			{
				agentryBitmap._references++;
				if (LOG) Log.i(TAG, "Found existing reference for " + keyName + " ... " + agentryBitmap._references);
			}
			else
			{
				// When decoding fails nothing is cached, so a later call tries again.
				Bitmap bitmap = decodeBitmap(agentryImage, target);
				if (bitmap == null) return null;
				agentryBitmap = new AgentryImageBitmap(keyName, bitmap);
				_bitmapLookup.put(keyName, agentryBitmap);
				if (LOG) Log.i(TAG, "New reference for " + keyName);
			}
		}
		return agentryBitmap; 
	}
	
	public static Bitmap decodeBitmap(AgentryImage agentryImage)
	{	
		return decodeBitmap(agentryImage, null);
	}
	
	/**
	 * Returns a new bitmap outside the cache, already counted in the byte total; returns null for
	 * a null or invalid image or for undecodable data. With a null target the image is decoded at
	 * full size.
	 */
	public static Bitmap decodeBitmap(AgentryImage agentryImage, Point target)
	{
		Bitmap bitmap = null;
		Bitmap converted = null;
		if (agentryImage != null && agentryImage.isValid())
		{
			byte[] bytes = agentryImage.getBitmapData();
			if (target == null)
			{
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			else
			{
				// First decode with inJustDecodeBounds=true to check dimensions
			    final BitmapFactory.Options options = new BitmapFactory.Options();
			    // This pass only reads outWidth and outHeight and allocates no pixels.
			    options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				
				// Calculate inSampleSize
			    options.inSampleSize = calculateInSampleSize(options, target);

			    // Decode bitmap with inSampleSize set
			    options.inJustDecodeBounds = false;
				
			    if (LOG)
			    {
			    	long willAlloc= options.outWidth * options.outHeight * 4 / options.inSampleSize;
			    	Log.i(TAG, "Sub-sampling image of size " + options.outWidth + " x " + options.outHeight + " by " + options.inSampleSize + " to accomodate target of " + target.x + " x " + target.y + ". Data has " + bytes.length + " bytes. Estimate # of bytes about to alloc=" + willAlloc);
			    }
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			if (bitmap != null)
			{
				trackBytesUsed(bitmap);
				if (LOG) Log.i(TAG, "Created bitmap of " + getByteCount(bitmap) + " bytes from " + bytes.length + " encoded bytes. Total allocated so far=" + _totalBytesAllocated);
			}
			// Masking applies only to bitmap-type images that carry a mask color.
			if (bitmap != null && agentryImage.getMaskColor() != null && agentryImage.getImageType() == AgentryImage.ImageType.ImageType_Bitmap)
			{
			    //Convert to ARGB_8888 so pixels can be made transparent
				int[] allpixels = new int[bitmap.getWidth()*bitmap.getHeight()];
				bitmap.getPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				// Copying into a new ARGB_8888 bitmap gives the pixels an alpha channel; the
				// source is then taken off the total and recycled.
				converted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				converted.setPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				trackBytesFreed(bitmap);
				trackBytesUsed(converted);
				if (LOG) Log.i(TAG, "Reassigned with mask color recovered " + getByteCount(bitmap) + ", newly allocated=" + getByteCount(converted) + ", total bytes=" + _totalBytesAllocated);
				bitmap.recycle();
				bitmap = converted;
				// Now make the color that is a mask color a transparent pixel
				int maskColor = Color.rgb(agentryImage.getMaskColor().getRed(),
										  agentryImage.getMaskColor().getGreen(),
										  agentryImage.getMaskColor().getBlue());
				for (int i = 0; i < bitmap.getWidth(); i++)
			    {
			         for (int j = 0; j < bitmap.getHeight(); j++)
			         {
			             if (bitmap.getPixel(i, j) == maskColor)
			            	 bitmap.setPixel(i, j, Color.TRANSPARENT);
			         }
			    }
			}
		}
		return bitmap; 
	}
	
	/**
	 * Byte count of the bitmap; below API 12, where {@link Bitmap#getByteCount()} is not
	 * available, it is computed as width * height * 4.
	 */
	public static long getByteCount(Bitmap bitmap)
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) 
				? bitmap.getByteCount() 
			    : bitmap.getWidth() * bitmap.getHeight() * 4; 		
	}
	
	public static long getBytesUsed()
	{
		return _totalBytesAllocated;
	}
	
	public static long trackBytesFreed(Bitmap bitmap)
	{
		_totalBytesAllocated -= getByteCount(bitmap);
		return _totalBytesAllocated;
	}
	
	public static long trackBytesUsed(Bitmap bitmap)
	{
		_totalBytesAllocated += getByteCount(bitmap);
		return _totalBytesAllocated;
	}
	/**
	 * The cache key, which recycle uses to remove this entry.
	 */
	private final String _id;
	
	private Bitmap _bitmap;
	
	/**
	 * Starts at 1 for the creator.
	 */
	protected int _references;
	
	private AgentryImageBitmap(String id, Bitmap bitmap)
	{
		_id = id;
		_bitmap = bitmap;
		_references = 1;
	}
	
	/**
	 * The bounds are the drawable's minimum size, which comes from the bitmap scaled for the
	 * resources' density.
	 */
	public Drawable createDrawable(Resources res)
	{
		Drawable d = new BitmapDrawable(res, 
	            getBitmap());
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
	    return d;
	}
	
	/**
	 * Cached under "id:WxH", for example "logo:32x16". An existing scaled entry is returned
	 * with one more reference, as getBitmap does; a new one starts with 1.
	 */
	public AgentryImageBitmap createScaledBitmap(int useWidth, int useHeight)
	{
		StringBuffer buf = new StringBuffer();
		buf.append(_id);
		buf.append(":");
		buf.append(useWidth);
		buf.append("x");
		buf.append(useHeight);
		String newId = buf.toString();
		AgentryImageBitmap agentryBitmap = _bitmapLookup.get(newId);
		if (agentryBitmap == null)
		{
			Bitmap newBitmap = Bitmap.createScaledBitmap(_bitmap, useWidth, useHeight, true);
			// When the size already matches, createScaledBitmap can return the source itself.
			// Copying gives the new entry its own bitmap, so recycling one entry does not free the
			// other's pixels.
			if (newBitmap == _bitmap)
				newBitmap = _bitmap.copy(_bitmap.getConfig() != null ? _bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
			// Only newly created scaled bitmaps are counted; the source entry keeps its own
			// reference count.
			trackBytesUsed(newBitmap);
			agentryBitmap = new AgentryImageBitmap(newId, newBitmap);
			_bitmapLookup.put(newId, agentryBitmap);
		}
		else
		{
			agentryBitmap._references++;
		}
		return agentryBitmap;
	}
	
	/**
	 * Keeps the aspect ratio by scaling the width with the height factor and truncating. For
	 * example, 100 x 30 to height 20 gives factor 0.6667 and width 66, cached as "id:66x20".
	 */
	public AgentryImageBitmap createScaledByPixels(Resources res, int incomingHeight)
	{
		int curWidth = getWidth();
		int curHeight = getHeight();
		int useHeight = incomingHeight;
		float factor = (float)useHeight / curHeight;
		int useWidth = (int)(curWidth * factor);
		return createScaledBitmap(useWidth, useHeight);
	}
	
	public AgentryImageBitmap createScaledByResId(Resources res, int heightResId)
	{
		// getDimension gives pixels for the current display, and the cast drops the fraction.
		int useHeight = (int)res.getDimension(heightResId);
		return createScaledByPixels(res, useHeight);
	}
	
	public Bitmap getBitmap()
	{
		return _bitmap;
	}
	
	public int getHeight()
	{
		return _bitmap.getHeight();
	}
	
	public int getWidth()
	{
		return _bitmap.getWidth();
	}
	
	public void recycle()
	{
		_references--; 
		// At zero the entry leaves the cache and its pixels are released. It must not be used
		// afterwards, since _bitmap is then null and getWidth, getHeight and createScaledBitmap
		// depend on it.
		if (_references <= 0)
		{
			trackBytesFreed(_bitmap);
			if (LOG) Log.i(TAG, "AgentryImageBitmap.recycle() SAVING BYTES=" + getByteCount(_bitmap) + ", total now=" + _totalBytesAllocated);
			// If the key was missing an error is logged, but the bitmap is still recycled.
			if (_bitmapLookup.remove(_id) == null) Log.e(TAG, "Did not remove from dictionary; lookup reference failed for " + _id + ".");
			_bitmap.recycle();
			_bitmap = null;
		}
		else
		{
			if (LOG) Log.i(TAG, "AgentryImageBitmap.recycle() ref=" + _references);
		}
	}
	
	/**
	 * Adds a reference for another owner of an entry already held; that owner needs its own
	 * recycle.
	 */
	public void ref()
	{
		_references++;
	}
}
