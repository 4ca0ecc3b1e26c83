package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.widget.TextView;

/**
 * This is the interface to the Styles class.  It applies parsed styles to text views and keeps track of the
 * default style, which is taken from the first view the first time a non-default style is applied.
 */
public class StyleInfo 
	{
	public Styles getDefaultStyle()
		{
		return _defaultStyle;
		}
	
	/** Apply the passed style string to the passed-in TextView.  A style string that parses as the default
	 * style reapplies the recorded default style (nothing happens if none has been recorded yet); otherwise
	 * the parsed style is applied, with any missing text size taken from the default style.
	 *
	 * @param view TextView to apply the style to
	 * @param styleString style string to apply; nothing is done if it is null
	 */
	public void apply (TextView view, String styleString)
		{
		TextView[] views = new TextView[] { view };
		apply (views, styleString);
		}

	/**
	 * A null or empty array, or a null style string, does nothing.
	 */
	public void apply (TextView[] views, String styleString)
		{
		if (views == null || views.length <= 0 || styleString == null)
			return;
		Styles style = new Styles();
		// parse also reports "default" when the string cannot be parsed, so malformed styles fall
		// back to the recorded default.
		if (style.parse (styleString))
			{
			if (_defaultStyle == null)
				return;
			// A default style copies the recorded default in full and discards anything parsed.
			style.setFrom (_defaultStyle);
			}
		else if (_defaultStyle == null && views[0] != null)
			{
			// Recorded before anything is applied, because it snapshots the first view's current
			// look. That snapshot is what default styles restore later.
			_defaultStyle = new Styles();
			_defaultStyle.setFrom (views[0]);
			}
		style.setDefaults (_defaultStyle);
		for (TextView view : views)
			style.apply (view);	
		}

	public void applyDefaultStyle (TextView view)
		{
		TextView[] views = new TextView[] { view };
		applyDefaultStyle (views);
		}

	public void applyDefaultStyle (TextView[] views)
		{
		// Does nothing until apply has recorded a default.
		if (!hasDefaultStyle() || views == null || views.length <= 0)
			return;
		Styles style = new Styles();
		style.setFrom (_defaultStyle);
		for (TextView view : views)
			style.apply (view);	
		}

	public boolean hasDefaultStyle()
		{
		return _defaultStyle != null;
		}
	
	Styles _defaultStyle;
	}
