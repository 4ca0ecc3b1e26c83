package com.pelrolio.agentry.client.android.ui.utils;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class StringFormatUtil {
	
	private StringFormatUtil() {}
	
	/**
	 * Empty input returns null. Otherwise the raw characters are fed through libphonenumber's
	 * as-you-type formatter for the region, and the output after the last one is returned.
	 */
	public static final String formatStringAsPhoneNumberAsUserTypes(String countryCode, CharSequence valueToFormat) {
		String formattedNumber = null;
		
		if (!valueToFormat.toString().isEmpty()) {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			AsYouTypeFormatter formatter = phoneUtil.getAsYouTypeFormatter(countryCode);
			// Start from an empty formatter state.
			formatter.clear();
			String unformattedNumber = StringFormatUtil.phoneNumberWithoutFormatting(valueToFormat);
			for(int i = 0; i < unformattedNumber.length(); i++){
				// only keep the result of the last character
				if(unformattedNumber.length() - i == 1) {
					formattedNumber = formatter.inputDigit(unformattedNumber.charAt(i));
				}
				else{
					formatter.inputDigit(unformattedNumber.charAt(i));
				}
			}
		}
		return formattedNumber;

	}

	public static final String phoneNumberWithoutFormatting(CharSequence value) {
		// Keeps only uppercase letters, digits, +, # and *, so "(555) 123-4567" becomes
		// "5551234567".
		return value.toString().replaceAll("[^A-Z0-9+#*]", "");
	}

	/**
	 * Returns the index in formatted newNumber just past as many kept characters as the prefix
	 * holds. Prefix "555" in "(555) 123" gives 4. A null prefix gives the end, and a null
	 * newNumber gives 0.
	 */
	public static final int cursorPositionForPhoneNumber(CharSequence oldNumberPrefix, CharSequence newNumber) {
		//Since the newNumber is formatted, and the old number is not
		//we will get the number of digits in the oldNumber so we can use the digit count
		//instead of the index to iterate the newNumber
		int returnPosition = 0;
		if (oldNumberPrefix == null && newNumber != null) {
			returnPosition = newNumber.length();
		}
		else if (newNumber == null) {
			returnPosition = 0;
		}
		else {
			int userTypedCount = phoneNumberWithoutFormatting(oldNumberPrefix).length();
			int numberFound = 0;
			for(int j = 0; j < newNumber.length(); j++){
				if(numberFound < userTypedCount){
					if(phoneNumberWithoutFormatting(newNumber.subSequence(j,j+1)).equals("") == false){
						numberFound += 1;
					}
					returnPosition += 1;
				}
			}
		}
	
		return returnPosition;
	}

}
