/*
 * Static helpers for widget list views; the child helper sets an item view's background to the
 * list_item_selector drawable, looked up through the view's own context.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.pelrolio.agentry.client.android.R;

public final class ViewHelpersForWidgets {
	
	private ViewHelpersForWidgets() {}

	public static void configureListViewCommonStuff(ListView listView) {
	}
    
	public static void configureListViewChildCommonStuff(View view)
	{
	    Drawable d = view.getContext().getResources().getDrawable(R.drawable.list_item_selector);
	    view.setBackgroundDrawable(d);
	}

}
