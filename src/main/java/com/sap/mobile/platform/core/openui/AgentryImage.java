/*
 * Holds one named image's type, presentation, position, optional mask color and bitmap bytes, and
 * exposes them through OpenUIImage. At construction the bytes are fetched from the
 * ClientAppManagerInterop instance by image name. When that yields null, needsBitmapData reports
 * true and the bytes can then be supplied through setBitmapData, which keeps a copy and passes it
 * back to the interop under the same name.
 */
package com.sap.mobile.platform.core.openui;

import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.internal.IntegerEnum;

public final class AgentryImage implements OpenUIImage
{
	public enum ImageType implements IntegerEnum
	{
		ImageType_Unknown(-1),
		ImageType_Bitmap(0),
		ImageType_JPEG(1),
		ImageType_GIF(2),
		ImageType_PNG(3);
	
		private int _value;
		private ImageType(int i)
		{
			_value = i;
		}
		public int getValue()
		{
			return _value;
		}
	};
	
	private String _imageName;
	private ImagePresentation _imagePresentation;
	private ImagePosition _imagePosition;
	private ImageType _imageType;
	private MaskColor _maskColor;
	private byte[] _bitmap;

	
	public AgentryImage(String imageName, ImageType imageType, ImagePresentation imagePresentation, ImagePosition imagePosition, int maskRed, int maskGreen, int maskBlue)
	{
		_imageName = imageName;
		_imagePosition = imagePosition;
		_imagePresentation = imagePresentation;
		_imageType = imageType;
		
		// A mask is built only when all three components are zero or more, so any -1 means no
		// mask: (-1, 0, 0) gives null, while (255, 0, 128) gives a MaskColor even though
		// MaskColor.isValid rejects its zero.
		if (maskRed > -1 && maskGreen > -1 && maskBlue > -1) {
			_maskColor = new MaskColor((short)maskRed, (short)maskGreen, (short)maskBlue);
		}
		else {
			_maskColor = null;
		}
		
		_bitmap = ClientAppManagerInterop.getInstance().getCachedBitmapData(imageName);
	}
	
	public boolean needsBitmapData() {
		return _bitmap == null;
	}
	
	public void setBitmapData(byte[] bitmap) {
		// The array is cloned so that later writes to the caller's array do not reach this image;
		// null clears the bitmap and is passed on as null.
		_bitmap = bitmap == null ? null : bitmap.clone();
		ClientAppManagerInterop.getInstance().cacheBitmapData(_imageName, _bitmap);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.platform.core.openui.OpenUIImage#getBitmapData()
	 */
	@Override
	public byte[] getBitmapData() {
		return _bitmap;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.platform.core.openui.OpenUIImage#getImageType()
	 */
	@Override
	public ImageType getImageType() {
		return _imageType;
	}
	
	public ImagePresentation getImagePresentation()
	{
		return _imagePresentation;
	}
	
	public ImagePosition getImagePosition()
	{
		return _imagePosition;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.platform.core.openui.OpenUIImage#getMaskColor()
	 */
	@Override
	public MaskColor getMaskColor()
	{
		return _maskColor;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.platform.core.openui.OpenUIImage#getImageName()
	 */
	@Override
	public String getImageName() {
		return _imageName;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.platform.core.openui.OpenUIImage#isValid()
	 */
	@Override
	public boolean isValid()
	{
		// The image is valid only when it has at least one byte of bitmap data and a known type;
		// mask, position and presentation are not checked.
		return _bitmap != null && _bitmap.length > 0 && _imageType != ImageType.ImageType_Unknown;
	}
}
