package com.pelrolio.agentry.client.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

public class UIHelpers
{
	// Builds a 1x40 background of bgColor with an underline in the bottom tenth
	public static Drawable underlinedBackgroundDrawable(int bgColor)
	{
		// 40 × 0.9 = 36, so rows 0–35 take bgColor and rows 36–39 form the underline. The single
		// column is stretched to the view's width.
		Bitmap bitmap = Bitmap.createBitmap(1, 40, Bitmap.Config.ARGB_8888);
		int underlineColor = 0xff2db3ef;

		for(int i = 0; i < bitmap.getWidth(); i++)
		{
			for(int h = 0; h < bitmap.getHeight(); h++)
			{
				if(h < bitmap.getHeight() * .9)
				{
					bitmap.setPixel(i, h, bgColor);
				}
				else
				{
					{
						bitmap.setPixel(i, h, underlineColor);
					}
				}
			}
		}

		return new BitmapDrawable(AgentryAndroidClient.getInstance().getResources(), bitmap);
	}

	private UIHelpers()
	{
		//private constructor to avoid instantiation
	}

}
