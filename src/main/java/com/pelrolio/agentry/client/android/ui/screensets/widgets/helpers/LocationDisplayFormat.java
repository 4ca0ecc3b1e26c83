/*
 * Turns a text pair of decimal coordinates into degrees and minutes with a hemisphere letter. Each
 * getter parses its own part of the text again on every call.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocationDisplayFormat {
	
	private String _displayText;
	public LocationDisplayFormat(String displayText){
		_displayText = displayText;
	}
	public String getLatitudeText() {
		// The first comma part, with its first character dropped, is the latitude; for example
		// "(12.5,-3.25)" gives "12.5".
		String decimalLatitude = _displayText.split(",")[0];
		decimalLatitude = decimalLatitude.substring(1, decimalLatitude.length());
		String displayLatitude = new String();
		try{
			double latitude = Double.parseDouble(decimalLatitude);
			// Zero takes the else branch and gets "S".
			if (latitude > 0) {
				displayLatitude = "N ";
			} else {
				latitude = -latitude;
				displayLatitude = "S ";
			}
			int degree = (int)latitude;
			DecimalFormat df = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
			// The minutes are rounded to four decimals through the format and parsed back, so 12.5
			// gives N 12° 30.0'.
			double minute = Double.valueOf(df.format((latitude - degree)*60));
			displayLatitude += degree + "\u00B0 " + minute + "'";
		}catch(final NumberFormatException e){
			;
		}
		return displayLatitude;
	}
	
	public String getLongitudeText() {
		String decimalLongitude = _displayText.split(",")[1];
		// Drops the last character, so "-3.25)" becomes -3.25, shown as W 3° 15.0'.
		decimalLongitude = decimalLongitude.substring(0, decimalLongitude.length() - 1);
		String displayLongitude = new String();
		try{
			double longitude = Double.parseDouble(decimalLongitude);
			if (longitude > 0) {
				displayLongitude = "E ";
			} else {
				longitude = -longitude;
				displayLongitude = "W ";
			}
			int degree = (int)longitude;
			DecimalFormat df = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
			double minute = Double.valueOf(df.format((longitude - degree)*60));
			displayLongitude += degree + "\u00B0 " + minute + "'";
		}catch(final NumberFormatException e){
			;
		}
		return displayLongitude;
	}
}
