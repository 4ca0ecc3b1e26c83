package com.pelrolio.agentry.client.android.ui.helpers;

import android.util.Log;
import android.widget.TextView;

public final class StringHelpers
{
	/* Prevent constructor calls */
	private StringHelpers()
	{
	}
	
	/* 
	 * Is called to validate against NULL pointers for TextView and text.
	 * This method prevents crash when called on "setText" method with condition that
	 * text IS NOT NULL.
	 */
	public static void setTextViewTextSafely(TextView textView, String text)
	{
		if(textView==null)
		{
			Log.w("StringHelpers::setTextViewTextSafely", "(textView == null)");
			return;
		}
		
		if(text==null)
		{
			Log.w("StringHelpers::setTextViewTextSafely", "(text == null)");
			return;
		}
		
		textView.setText(text);
	}
}
