/*
 * Holds one text style parsed from a JSON spec (font face, text style, size, underline, alignment
 * and colours) and applies it to Android views. parse reads a "properties" object, and each setX
 * helper first resets its field to unset. A missing or unknown key therefore leaves that property
 * unset, and apply then either skips it or falls back to a plain typeface, no background and black
 * text. A style can also be captured from an existing TextView or copied from another Styles, and
 * setDefaults fills in a missing size. The nested MapColor and the name-to-value enums turn JSON
 * values into colours, typefaces and gravities.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

import org.json.JSONObject;

/**
 * This is the parser for our styling information and the container class for all of the information about one style.  In
 * addition to being the container class and parser for one style, this is also the container for the utility functions to
 * apply those styles to text.
 */
public class Styles 
	{
	static final String TAG = "STYLES";
	
	/**
	 * Returns the Typeface style flags, or null when the view has no typeface. When the typeface
	 * reports NORMAL (0), bold and italic may still be faked on the paint, so a non-zero skew adds
	 * ITALIC and fake bold adds BOLD; for example, a skew of -0.25 with fake bold gives
	 * BOLD|ITALIC = 3.
	 */
	static Integer getStyle (TextView text)
		{
		Typeface face = text.getTypeface();
		if (face == null)
			return null;
		int style = face.getStyle();
		if (style != 0)
			return style;
		TextPaint paint = text.getPaint();
		if (paint != null)
			{
			if (paint.getTextSkewX() != 0)
				style |= Typeface.ITALIC;
			if (paint.isFakeBoldText())
				style |= Typeface.BOLD;
			}
		return style;
		}

	/**
	 * Same checks as getStyle, reduced to a yes/no: true when the typeface style, the paint's skew
	 * or fake bold shows any styling.
	 */
	static boolean hasStyle (TextView text)
		{
		Typeface face = text.getTypeface();
		if (face == null)
			return false;
		int style = face.getStyle();
		if (style != 0)
			return true;
		TextPaint paint = text.getPaint();
		if (paint.getTextSkewX() != 0)
			return true;
		if (paint.isFakeBoldText())
			return true;
		return false;
		}

	/**
	 * True when the text is Spannable and carries at least one UnderlineSpan; a plain String
	 * always gives false.
	 */
	static boolean hasUnderline (CharSequence text)
		{
		if (text instanceof Spannable)
			{
			Spannable ss = (Spannable)text;
			UnderlineSpan[] sss = ss.getSpans(0, ss.length()-1, UnderlineSpan.class);
			if (sss != null && sss.length > 0)
				return true;
			}
		return false;
		}

	/** Apply this style to the passed control -- either clear or set properties (and/or style, size, alignment, etc.) */
	public void apply (TextView textView)
		{
		if (textView == null)
			return;
		// Four cases. With neither face nor style set, the view is reset to a plain typeface, but
		// only if it currently looks styled. If just one half is set, the face defaults to the
		// platform default or the style defaults to NORMAL.
		if (_fontFace == null && _textStyle == null)
			{
			// nothing to set...remove any styles if they are there....
			if (hasStyle (textView))
				textView.setTypeface (null, Typeface.NORMAL);
			}
		else if (_fontFace != null && _textStyle != null)
			textView.setTypeface (_fontFace, _textStyle);
		else if (_fontFace != null)
			textView.setTypeface (_fontFace, Typeface.NORMAL);
		else
			textView.setTypeface (null, _textStyle);
		// A size of 0 means unset. _textPointScale is a TypedValue unit: sp when parsed from JSON,
		// 0 (pixels) when captured from a view, so a captured 42 px size is restored as 42 px.
		if (_textPointSize != 0)
			textView.setTextSize (_textPointScale, _textPointSize);
		// A null underline leaves the text untouched, and true wraps the whole text in an
		// UnderlineSpan. False rebuilds the text as a plain String only when an underline is
		// present, which also drops any other spans.
		if (_underline != null)
			{
			CharSequence text = textView.getText();
			if (text.length() > 0)
				{
				if (_underline)
					{
					if (text instanceof Spannable)
						{
						Spannable ss = (Spannable)text;
						ss.setSpan (new UnderlineSpan(), 0, ss.length(), 0);
						textView.setText (ss, TextView.BufferType.SPANNABLE);
						}
					else
						{
						SpannableString ss = new SpannableString (text);
						ss.setSpan (new UnderlineSpan(), 0, ss.length(), 0);				
						textView.setText (ss, TextView.BufferType.SPANNABLE);
						}
					}
				else if (hasUnderline(text))
					{
					textView.setText (text.toString());
					}
				}
			}
		if (_gravity != 0)
			textView.setGravity (_gravity);
		// The background is always replaced, so an unset background (null) clears the view's
		// existing one; an unset text colour falls back to black.
		textView.setBackgroundDrawable (_bgColor);
		if (_fgColor == null)
			textView.setTextColor (Color.BLACK);
		else
			textView.setTextColor (_fgColor);
		}
	
	public Drawable getBackgroundColor () 
		{
		return _bgColor;
		}
	
	public int getBackgroundColorAsInt() {
		return _backgroundColor;
	}
	
	public int getForegroundColorAsInt() {
		return _foregroundColor;
	}
	
	/** Apply this style to any view that we have specific properties for - deals with the background color */
	public void apply (View view)
		{
		// Unlike apply(TextView), this only layers the background colour over the view's current
		// background.
		applyBackgroundColor(view);
		}
	
	/**
	 * Parses JSON data for the style into the properties of this object
	 * @param jsonString JSON style spec
	 * @return true if the style is the default style
	 */
	public boolean parse (String jsonString)
		{
		// Starts as true so that a parse failure, such as a missing "properties" object or
		// "isDefault" key, reports the default style; the exception is only logged.
		_isDefault = true;
		try
			{
			JSONObject json = new JSONObject (jsonString);
			json = json.getJSONObject("properties");
			_isDefault = json.getBoolean("isDefault");
			// Properties are read only for non-default styles; a default style keeps whatever
			// field values this object already had.
			if (!_isDefault)
				{
				setTypeface (json);
				setPointSize (json);
				setUnderline (json);
				setGravity (json);
				setColors (json);
				}
			}
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		return _isDefault;
		}
	
	void setColors (JSONObject json)
		{
		// Both colours are cleared first and set only if both the ForegroundColor and
		// BackgroundColor objects exist. If either is missing, getJSONObject throws before any
		// assignment and both stay unset.
		_bgColor = null;
		_fgColor = null;
		_bgColorSet = _fgColorSet = false;
		try
			{
			MapColor fg = new MapColor (json.getJSONObject("ForegroundColor"));
			MapColor bg = new MapColor (json.getJSONObject("BackgroundColor"));
			// The text colour gets a disabled state at half alpha; for example, Red 255, Green 0,
			// Blue 0 gives 0xFFFF0000 when enabled and 0x80FF0000 when disabled.
			_fgColor = fg.getColorStateListWithDisabled();
			_bgColor = bg.getColorDrawable();
			_backgroundColor = bg.getColor();
			_foregroundColor = fg.getColor();
			_bgColorSet = bg.isValid();
			_fgColorSet = fg.isValid();
			} 
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		}
	
	/**
	 * Only the text size is inherited, together with its unit, and only when this style has none;
	 * every other property keeps its own value.
	 */
	public void setDefaults (Styles def)
		{
		if (_textPointSize == 0 && def._textPointSize != 0)
			{
			_textPointSize = def._textPointSize;
			_textPointScale = def._textPointScale;
			}
		}

	public void setFrom (Styles original)
		{
		_fontFace = original._fontFace;
		_textPointSize = original._textPointSize;
		_textPointScale = original._textPointScale;
		_textStyle = original._textStyle;
		_underline = original._underline;
		_gravity = original._gravity;
		// The background is rebuilt from the original's constant state, so this style holds its
		// own Drawable instance rather than the original's object.
		_bgColor = null;
		if (original._bgColor != null)
			{
			Resources resources = AgentryAndroidClient.getInstance().getResources();
			_bgColor = original._bgColor.getConstantState().newDrawable (resources);
			}
		_backgroundColor = original._backgroundColor;
		_bgColorSet = original._bgColorSet;
		_fgColor = original._fgColor;
		_foregroundColor = original._foregroundColor;
		_fgColorSet = original._fgColorSet;
		_isDefault = original._isDefault;
		}
	
	/**
	 * Captures a view's current look. A missing typeface becomes Typeface.DEFAULT, and both colour
	 * flags count as set even when the background is null.
	 */
	public void setFrom (TextView view)
		{
		_fontFace = view.getTypeface();
		if (_fontFace == null)
			_fontFace = Typeface.DEFAULT;
		// getTextSize returns pixels, so the unit is 0, which is TypedValue.COMPLEX_UNIT_PX.
		_textPointSize = view.getTextSize();
		_textPointScale = 0;
		_textStyle = getStyle (view);
		_underline = hasUnderline (view.getText());
		_gravity = view.getGravity();
		_bgColor = view.getBackground();
		_bgColorSet = true;
		_fgColor = view.getTextColors();
		_fgColorSet = true;
		_isDefault = false;
		}

	void setGravity (JSONObject json)
		{
		// Gravity 0 means unset; a missing "textAlignment" key or an unknown name leaves it at 0
		// after logging.
		_gravity = 0;
		try
			{
			String textAlignmentString = json.getString("textAlignment");
			if (textAlignmentString != null)
				{
				TextAlignment textAlignment = TextAlignment.getTextAlignment (textAlignmentString);
				if (textAlignment == null)
					throw new Exception ("Could not find text alignment \"" + textAlignmentString + "\"");
				_gravity = textAlignment.getGravity();
				}				
			}
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		}
	
	void setPointSize (JSONObject json)
		{
		// A missing or non-numeric "textPointSize" leaves the size at 0; the unit is switched to
		// sp only on success.
		_textPointSize = 0;
		try
			{
			_textPointSize = (float)json.getDouble ("textPointSize");
			_textPointScale = TypedValue.COMPLEX_UNIT_SP;
			}
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		}

	void setTypeface (JSONObject json)
		{
		_fontFace = null;
		_textStyle = null;
		try
			{
			// fontFace is optional, but an unknown name throws, which skips the textStyle lookup
			// too and leaves both unset. A missing "textStyle" key throws from getString, which
			// leaves the style null.
			String fontFaceString = json.optString("fontFace", null);
			if (fontFaceString != null)
				{
				FontFace fontFace = FontFace.getFont (fontFaceString);
				if (fontFace == null)
					throw new Exception ("Could not find font face \"" + fontFaceString + "\"");
				_fontFace = fontFace.getTypeface();
				}
			String textStyleString = json.getString("textStyle");
			if (textStyleString != null)
				{
				TextStyle textStyle = TextStyle.getTextStyle (textStyleString);
				if (textStyle == null)
					throw new Exception ("Could not find text style \"" + textStyleString + "\"");
				_textStyle = textStyle.getTextStyle();
				}
			}
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		}
	
	void setUnderline (JSONObject json)
		{
		_underline = null;
		try
			{
			// Only the exact string "Single_Underline" turns underline on. Any other value turns
			// it off, and a missing key leaves it null.
			if (json.getString ("textUnderline").equals (UNDERLINE))
				_underline = true;
			else
				_underline = false;
			}
		catch (Exception exception)
			{
			Log.e (TAG, exception.getMessage());
			}
		}
	
	/**
	 * Puts a colour layer on top of the view's current background, or uses the colour alone when
	 * there is none, and replaces the background with the resulting LayerDrawable.
	 */
	private void applyBackgroundColor (View view)
		{
		Drawable drawable = view.getBackground();
		Drawable[] drawables;
		LayerDrawable layer;
		if (drawable != null)
			{
			int bgColor = _backgroundColor;
			// For example, an opaque 0xFF336699 becomes 0x99336699, about 60% opacity; a colour
			// whose alpha is already below 0xFF is layered unchanged.
			if ((bgColor & 0xff000000) == 0xff000000) 
				{
				// Opaque color: make it partly translucent so the existing background shows through.
				bgColor &= 0xffffff;
				bgColor |= 0x99000000;
				}
			drawables = new Drawable[] { drawable, new ColorDrawable (bgColor) };
			}
		else
			drawables = new Drawable[] { new ColorDrawable (_backgroundColor) };
		layer = new LayerDrawable (drawables);
		view.setBackgroundDrawable (layer);
		}
	
	public boolean isBgColorSet() { return _bgColorSet; }
	public boolean isFgColorSet() { return _fgColorSet; }
	public Typeface getFontFace() { return _fontFace; }
	public float getTextPointSize() { return _textPointSize; }
	public boolean isDefaultStyle () { return _isDefault; }
	
	/**
	 * Null or blank input yields an unparsed style that reports itself as default and has every
	 * property unset.
	 */
	public static Styles createFromJSON (String jsonStyle)
		{
		Styles styles = new Styles();
		if (jsonStyle != null && !jsonStyle.trim().isEmpty())
			styles.parse (jsonStyle);	
		return styles;
		}
	
	Typeface _fontFace;
	float _textPointSize;
	/**
	 * Unit passed to setTextSize: TypedValue.COMPLEX_UNIT_SP after parsing, 0 (pixels) after
	 * capture from a view.
	 */
	int _textPointScale;
	/**
	 * Null means no text style was given.
	 */
	Integer _textStyle; 
	/**
	 * Null means leave the text's underline as it is.
	 */
	Boolean _underline;
	int _gravity;
	/**
	 * _bgColor is the drawable applied to text views; _backgroundColor is the raw ARGB value that
	 * applyBackgroundColor layers.
	 */
	Drawable _bgColor;
	int _backgroundColor;
	boolean _bgColorSet = false;
	ColorStateList _fgColor;
	int _foregroundColor;
	boolean _fgColorSet = false;
	boolean _isDefault = true;

	/**
	 * Converts a Red, Green, Blue JSON object into an opaque colour. A component outside 0 to 255
	 * or a missing key leaves the colour at 0. Color.rgb always sets the alpha to 0xFF, so 0
	 * reliably means no colour, and the getters then return null.
	 */
	class MapColor 
		{
		MapColor (JSONObject json)
			{
			_color = 0;
			if (json != null)
				{
				try
					{
					int red = json.getInt("Red");
					int green = json.getInt("Green");
					int blue = json.getInt("Blue");
					if (red > 255 || red < 0 || green > 255 || green < 0 || blue > 255 || blue < 0)
						{
						_color = 0;
						_isValid = false;
						}
					else
						{
						_color = Color.rgb (red, green, blue);
						_isValid = true;
						}
					}
				catch (Exception exception)
					{
					Log.e (TAG, exception.getMessage());
					}
				}
			}
		
		int getColor ()
			{
			return _color;
			}
		
		Drawable getColorDrawable ()
			{
			if (_color == 0)
				return null;
			return new ColorDrawable (_color);
			}
		
		ColorStateList getColorStateListSimple ()
			{
			if (_color == 0)
				return null;
			return ColorStateList.valueOf (_color);
			}
		
		// Return a ColorStateList to take care of the disabled state using a disabled color that is half translucent.
		ColorStateList getColorStateListWithDisabled ()
			{
			if (_color == 0)
				return null;
			int disabledColor = Color.argb (128, Color.red (_color), Color.green (_color), Color.blue (_color));		
			return new ColorStateList (new int[][] { new int[] { -android.R.attr.state_enabled }, new int[] { } }, new int[] { disabledColor, _color });
			}
		
		boolean isValid () { return _isValid; }
		
		private int _color = 0;
		private boolean _isValid;
		}
	
	enum TextStyle
		{
		Default ("Default", Typeface.NORMAL),
		Normal ("Regular", Typeface.NORMAL),
		Bold ("Bold", Typeface.BOLD),
		Italic ("Italic", Typeface.ITALIC),
		BoldItalic ("Bold_Italic", Typeface.BOLD_ITALIC);
		
		/**
		 * Looks up by the exact, case-sensitive JSON name (for example "Bold_Italic"), not the
		 * constant name; returns null when none matches.
		 */
		static TextStyle getTextStyle (String name)
			{
			for (TextStyle style : TextStyle.values())
				{
				if (style.getName().equals (name))
					return style;
				}
			return null;
			}
		String getName () { return _name; }
		int getTextStyle () { return _style; }
		
		private TextStyle (String name, int style)
			{
			_name = name;
			_style = style;
			}
		
		private String _name;
		private int _style;
		}

	enum TextAlignment 
		{
		/**
		 * Even Default has a non-zero gravity, so apply always changes the gravity once an
		 * alignment has been parsed.
		 */
		Default ("Default", Gravity.CENTER_VERTICAL),
		Centered ("Centered", Gravity.CENTER),
		LeftJustified ("Left_Justified", Gravity.CENTER_VERTICAL | Gravity.LEFT),
		RightJustified ("Right_Justified", Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
		static TextAlignment getTextAlignment (String name)
			{
			for (TextAlignment alignment : TextAlignment.values())
				{
				if (alignment.getName().equals (name))
					return alignment;
				}
			return null;
			}
		int getGravity () { return _gravity; }
		String getName () { return _name; }
		
		private TextAlignment (String name, int gravity)
			{
			_name = name;
			_gravity = gravity;
			}
		
		private String _name;
		private int _gravity;
		}
	
	enum FontFace
		{
		/**
		 * Several JSON names map to the same platform family; Arial and Tahoma both become
		 * SANS_SERIF.
		 */
		Default ("Default", Typeface.DEFAULT),
		Arial ("Arial", Typeface.SANS_SERIF),
		Tahoma ("Tahoma", Typeface.SANS_SERIF),
		Courier ("Courier_New", Typeface.MONOSPACE),
		Times ("Times_New_Roman", Typeface.SERIF);
		
		static FontFace getFont (String name)
			{
			for (FontFace font : FontFace.values())
				{
				if (font.getName().equals (name))
					return font;
				}
			return null;
			}
		
		String getName () { return _name; }
		Typeface getTypeface () { return _typeface; }

		private FontFace (String name, Typeface face)
			{
			_name = name;
			_typeface = face;
			}
		
		private String _name;
		private Typeface _typeface;
		}
	
	static final String UNDERLINE = "Single_Underline";
	}
