package com.pelrolio.agentry.client.android.ui.helpers;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;


/**
 * Collection of helper methods to shim functionality into EditText objects
 */
public final class EditTextHelpers {
	
	private EditTextHelpers( ) {
		
	}

	/**
	 * Masks a password on a text field
	 * @param editView
	 */
	public static void setEditPassword( EditText editView ) {
		// Masks the text, uses a monospace face and turns off keyboard suggestions.
		editView.setTransformationMethod( PasswordTransformationMethod.getInstance( ) );
		editView.setTypeface( Typeface.MONOSPACE, 0 );
		editView.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
	}

	/**
	 * Sets the length of the string allowed, as well as whether we allow newlines in the input
	 */
	public static void setLengthAndNewlineFilter(EditText field, Integer maxLength, final Boolean allowNewlines) {
		// Replaces any filters already on the field. maxLength and allowNewlines must not be null,
		// because both are unboxed.
		InputFilter newlineFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!allowNewlines) {
					for (int i=start; i<end; i++) {
						if (Character.valueOf(source.charAt(i)) == '\n') {
							// Dropping the whole inserted chunk: pasting "a\nb" inserts nothing at
							// all, not "ab". Returning null keeps the input unchanged.
							return "";
						}
					}
				}
				return null;
			}
		};

		// A maxLength of 0 or less means no length limit.
		if (maxLength > 0) {
			InputFilter maxLengthFilter = new InputFilter.LengthFilter(maxLength);
			// length filter first, then newline filter.
			InputFilter[] filters = new InputFilter[] {maxLengthFilter, newlineFilter};
			// The length filter runs first, so the newline check only sees text that was already
			// cut to fit.
			field.setFilters(filters);
		} else {
			// just filter out newlines
			InputFilter[] filters = new InputFilter[] {newlineFilter};
			field.setFilters(filters);
		}

	}

	/**
	 * Prevents users from entering uppercase characters into the field
	 */
	public static void setEditLowerCaseOnly( EditText editView ) {

		// If we have other existing filters, put them in this table
		InputFilter[] newFilterList = new InputFilter[editView.getFilters().length + 1];

		// Put first so it runs before the field's existing filters, which keep their order.
		// Calling this twice adds a second lowercase filter.
		newFilterList[0] = new InputFilter() {
			@Override
			public CharSequence filter( CharSequence src, int start, int end, Spanned dst, int dstart, int dend ) {
				CharSequence filtered = null;
				if( src instanceof String ) {
					// Returning null means the source is accepted unchanged.
					filtered = ((String)src).toLowerCase( );
					// If the filtered string and the source string are equal, no need to change anything
					if( filtered.equals( src ) ) {
						filtered = null;
					}
				} else {
					//We have to perform the conversion differently if src is a spanable
					boolean changeString = false;
					// A SpannableStringBuilder swaps each uppercase character in place and keeps the spans.
					SpannableStringBuilder builder = new SpannableStringBuilder( src );
					for( int i=0;i<src.length( ); i++ ) {
						char character = src.charAt( i );
						if( Character.isUpperCase( character ) ) {
							changeString = true;
							builder.replace( i, i + 1, Character.toString( Character.toLowerCase( character ) ) );
						}
					}
					
					if( changeString ) {
						filtered = builder;
					}
				}
				return filtered;
			}
		};

		// Start filling the new list from index 1 because we already set the lowercase filter into the 0 slot
		int insertionIndex = 1;

		// Loop through the previous filter list
		InputFilter[] currentfilterList = editView.getFilters();
		for( InputFilter inputFilter : currentfilterList ) {
			
			// insert it into the new filter list at the appropriate index
			newFilterList[insertionIndex++] = inputFilter;
		}
		
		// Set the new list of filters
		editView.setFilters( newFilterList );
	}
}
