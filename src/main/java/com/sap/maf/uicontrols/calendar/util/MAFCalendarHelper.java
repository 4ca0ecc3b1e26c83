/*
 * Static helpers that look up Android resources by name through ResourceIdResolver, each passing a
 * fixed resource group, plus a copy of a Set into a new ArrayList in the set's iteration order.
 * The string helpers go on to load the resolved text from the context.
 */
package com.sap.maf.uicontrols.calendar.util;

import android.content.Context;

import com.sap.maf.tools.formatters.ResourceIdResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MAFCalendarHelper {

	/**
	 * Returns a new ArrayList holding the set's elements in iteration order, so changing the list
	 * leaves the set unchanged.
	 */
	public static <T>List<T> getListFromSet(Set<T> set){
		List<T> ret = new ArrayList<T>();
		for (T t : set) {
			ret.add(t);
		}
		return ret;
	}

	public static int getId(Context context, String id){
		return ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.id,id);
	}

	public static int getLayout(Context context, String id){
		return ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.layout,id);
	}

	public static int getRaw(Context context, String id){
		return ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.raw,id);
	}


	public static int getStyleable(Context context, String id){
		return ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.styleable,id);
	}

	public static int[] getStyleables(Context context, String id){
		return ResourceIdResolver.getStyleableIds(context,id);
	}

	/**
	 * A resolver result of -1 is treated as not found and gives null instead of calling getText.
	 */
	public static String getString(Context context, String id){
		int resId = ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.string,id);
		return resId==-1?null:context.getText(resId).toString();
	}

	/**
	 * Same lookup as the two-argument form, but a name that resolves to -1 returns defaultString,
	 * so callers always get a label to show.
	 */
	public static String getString(Context context, String id, String defaultString) {
		int resId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, id);
		if(resId != -1) {
			String ret = context.getText(resId).toString();
			if(ret != null) defaultString = ret;
		}
		return defaultString;
	}

	public static int getDrawableId(Context context, String id){
		return ResourceIdResolver.getResourceId(context,ResourceIdResolver.ResourceGroupEnum.drawable,id);
	}


}
