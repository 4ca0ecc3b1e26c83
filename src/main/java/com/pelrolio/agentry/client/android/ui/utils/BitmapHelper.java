/*
 * Scales, wraps and rotates bitmaps for display. Resource images are decoded and scaled to a
 * target height read from a dimension resource, keeping the aspect ratio. Rotation makes a target
 * bitmap of the right shape and hands the pixel work to a native routine. The needed rotation can
 * be read from a photo file's EXIF orientation tag.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;

import com.pelrolio.agentry.client.android.R;

import java.io.IOException;

public final class BitmapHelper {
	
	private BitmapHelper() {}
	
	/**
	 * Returns whether the pixels were written; rotationcode is a Rotation code from 0 to 3.
	 */
	public static native boolean rotate(Bitmap source, Bitmap target, int rotationcode);
	
	public static final Bitmap getScaledBitmap(Resources res, int drawableId) {
		return getScaledBitmap(res, drawableId, R.dimen.tileview_toolbar_image_width);
	}

	public static final Bitmap getScaledBitmap(Resources res, int drawableId, int dimenId) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
		return getScaledBitmapByResId(res, bitmap, dimenId);
	}

	public static final Bitmap getScaledBitmapByResId(Resources res, Bitmap bitmap, int dimenId) {
		// getDimension gives pixels as a float, and the cast drops the fraction.
		int scaledPixels = (int)res.getDimension(dimenId);
		return getScaledBitmapByPixels(res, bitmap, scaledPixels);
	}

	/**
	 * The width follows the height ratio: a 200x100 bitmap with scaledHeight 50 gives a ratio of
	 * 0.5 and a width of 100. A null bitmap gives null.
	 */
	public static final Bitmap getScaledBitmapByPixels(Resources res, Bitmap bitmap,
			int scaledHeight) {		
		if (bitmap == null) {
			return null;
		}
		
		// Get the current bitmap's dimensions for use in ratio calculation (below)
		int currentWidth = bitmap.getWidth();
		int currentHeight = bitmap.getHeight();
	  
		// Define the new desired width
		int newWidth = 0;
	  
		// Calculate the ratio of the new height compared to the existing height
		float ratio = (float)scaledHeight / currentHeight;

		// Scale the width at that same ratio
		newWidth = (int)(currentWidth * ratio);
	  
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, scaledHeight, true);
		// An unchanged size gives back the same object, which callers recycle as the source.
		if (scaledBitmap == bitmap)
			scaledBitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
	  
		return scaledBitmap;
	}
	
	public static final Drawable getDrawable(Resources res, Bitmap bitmap) {
		Drawable image = new BitmapDrawable(res, bitmap);
		// The bounds are set to the bitmap's own size, so the drawable can be drawn without a
		// layout first assigning them.
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		return image;
	}
	
	/**
	 * Each code counts clockwise quarter turns, so getInDegrees gives 0, 90, 180 or 270, and
	 * RotateCCW is 3 times 90.
	 */
	public static enum Rotation {
		NoRotation(0),
		RotateCW(1),	//90 degrees
		RotateFlip(2),	//180 degrees
		RotateCCW(3);	//-90 degrees
		
		short _code;
		Rotation(int i) {
			_code = (short)i;
		}
		int getCode() {
			return _code;
		}
		int getInDegrees() {
			return _code * 90;
		}
	}
	
	/**
	 * A quarter turn swaps the sides: a 640x480 source with RotateCW gets a 480x640 target. If the
	 * native call returns false, or the rotation is NoRotation, the source itself is returned.
	 */
	public static Bitmap getRotatedBitmap(Bitmap source, Rotation rotation) {
		if (rotation != Rotation.NoRotation) {
			Bitmap rotatedBitmap;
			int width = source.getWidth();
			int height = source.getHeight();
			if (rotation == Rotation.RotateFlip) {
				rotatedBitmap = Bitmap.createBitmap(
					width,
					height,
					source.getConfig());
			} else {
				rotatedBitmap = Bitmap.createBitmap(
					height,
					width,
					source.getConfig());
			}
			if (rotate(source, rotatedBitmap, rotation.getCode())) {
				source = rotatedBitmap;
			}
		}
		return source;
	}
	
	/**
	 * EXIF stores orientation as a decimal string, so it is compared with the constants' string
	 * forms. An unreadable file, a missing tag or any other value, mirrored ones included, gives
	 * NoRotation.
	 */
	public static Rotation getOrientationRotated(String filename) {
		ExifInterface ei;
		try {
			ei = new ExifInterface(filename);
		} catch (IOException e) {
			Log.e("AgentryAndroidClient", e.getMessage());
			return Rotation.NoRotation;
		}
		String orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
		Log.i("BitmapHelper", "Orientation=" + orientation);
		if (orientation == null) {
			return Rotation.NoRotation;
		}
		if (orientation.equalsIgnoreCase("" + ExifInterface.ORIENTATION_ROTATE_90)) {
			return Rotation.RotateCW;
		} else if (orientation.equalsIgnoreCase("" + ExifInterface.ORIENTATION_ROTATE_180)) {
			return Rotation.RotateFlip;
		} else if (orientation.equalsIgnoreCase("" + ExifInterface.ORIENTATION_ROTATE_270)) {
			return Rotation.RotateCCW;
		}
		
		return Rotation.NoRotation;
	}
}
