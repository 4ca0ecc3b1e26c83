/*
 * Lazily builds one shared settings object from a key=value properties file in the app assets on
 * the first getInstance call; later calls ignore their context. The parser trims each line and
 * skips blank lines, '#' comments, lines without a key before '=', blank values and unknown keys.
 * The screen orientation is read from the tablet key or the phone key, depending on the device
 * type reported by the client. The orientation text is turned into an enum that maps to an
 * ActivityInfo constant. An exception while reading is logged and ends loading, keeping whatever
 * fields were set before it.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Values
{
    /**
     * Mirrors the client's logging flag and gates every log call in this class.
     */
    public static final Boolean LOG = AgentryAndroidClient.LOG;
    public static final String TAG = "AgentryAndroidClient";
    
	private static final String SERVER_NAME = "server_name";    
	
    static final String KEY_GCM_PRODUCT_ID = "gcm_product_id";
    private static final String KEY_PHONE_SCREEN_ORIENTATION = "screen_orientation_phone";
    private static final String KEY_TABLET_SCREEN_ORIENTATION = "screen_orientation_tablet";
    private static final String ALT_INPUT_CHANNEL_CLASS_NAME = "alt_input_channel_class_name";

    static final String VALUES_FILE = "AgentryClient.properties";
    
    String _gcmProductId;
	String _serverName;
    String _alternateInputChannelClassName;
    /**
     * Remains NOT_SET unless a matching orientation key with a non-blank value is read.
     */
    private Orientation _screenOrientation = Orientation.NOT_SET;
    
	private static Values _instance;
	private Values()
	{
	}
	
	/**
	 * Not synchronized. The instance is stored before load runs, so if loading fails the same
	 * partly filled instance is returned from then on and the file is not read again.
	 */
	public static Values getInstance(Context context)
	{
		if(_instance==null)
		{
			_instance = new Values();
			_instance.load(context);
		}
		return(_instance);
	}
	
	void load(Context context)
	{
        // Decided once per load. The orientation key for the other device type falls through to
        // the unknown-key branch.
        boolean isTablet = AgentryAndroidClient.getInstance().isDeviceTablet();
		try
		{
			InputStream is = context.getAssets().open(VALUES_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while((line=reader.readLine())!=null)
			{
				line = line.trim();
				if(line.length()>0 && line.charAt(0)!='#') // ignore blank lines and comments
				{
					// Splits at the first '=', so values may contain '='. Example: "server_name =
					// a=b" gives key "server_name" and value "a=b". A line starting with '=' has
					// pos 0 and is skipped.
					int pos = line.indexOf('=');
					if(pos>0) // no = or zero length key is invalid
					{
						String key = line.substring(0, pos);
						String value = line.substring(pos+1);
						key = key.trim();
						value = value.trim();
                        if(LOG)
                            Log.i(TAG, key+"="+value+".");
						// A blank value leaves any earlier value in place. A repeated key with a
						// value overwrites the earlier one, so the last occurrence wins.
						if(value.length()==0)
						{
                            if(LOG)
                                Log.e(TAG, "Skipping blank value.");
							continue;
						}
                        else if (KEY_GCM_PRODUCT_ID.equals(key))
                        {
							_gcmProductId = value;
                        }
                        else if (SERVER_NAME.equals(key))
						{
							_serverName = value;
						}
                        else if (ALT_INPUT_CHANNEL_CLASS_NAME.equals(key))
                        {
                            _alternateInputChannelClassName = value;
                        }
                        else if ((KEY_TABLET_SCREEN_ORIENTATION.equals(key) && isTablet) ||
                                (KEY_PHONE_SCREEN_ORIENTATION.equals(key) && !isTablet))
                        {
                            _screenOrientation = parseOrientation(value);
                        }
						else
						{
                            if(LOG)
                                Log.e(TAG, "Skipping unknown key: "+key);
						}
					}
					else
					{
                        if(LOG)
                            Log.e(TAG, "Skipping line: "+line);
					}
				}
			}
			reader.close();
			is.close();
		}
		catch(Exception ex)
		{
            if(LOG)
                Log.e(TAG, ex.getMessage());
		}
	}
	
    public String getGcmProductId()
    {
        return _gcmProductId;
    }
        
	public String getServerName()
	{
		return _serverName;
	}

    public String getAlternateInputChannelClassName()
    {
        return _alternateInputChannelClassName;
    }

    /**
     * Matching ignores case because the text is uppercased with the US locale, which keeps letter
     * mapping independent of the device language. Example: "reverse_landscape" gives
     * REVERSE_LANDSCAPE, while "sideways" gives INVALID and logs an error.
     */
    private Orientation parseOrientation(String value) 
    {
        Orientation result = Orientation.INVALID;
        try
        {
            result = Orientation.valueOf(value.toUpperCase(java.util.Locale.US));
        }
        catch(IllegalArgumentException e)
        {
            if(LOG)
                Log.e(TAG, "Invalid orientation value: "+value);
        }
        
        return result;
    }

    /**
     * True only for the four real orientations; INVALID and NOT_SET leave rotation free.
     */
    public boolean isScreenOrientationLocked()
    {
        switch(_screenOrientation) {
            case NOT_SET:
            case INVALID:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns SCREEN_ORIENTATION_UNSPECIFIED when nothing valid was configured.
     */
    public int getScreenOrientation()
    {
        return _screenOrientation.getAndroidValue();
    }

    private static enum Orientation
    {
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        /**
         * Below API level 9 both reverse orientations map to the plain portrait constant, since
         * the reverse constants were added in that level.
         */
        REVERSE_LANDSCAPE(Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        REVERSE_PORTRAIT(Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
        /**
         * INVALID and NOT_SET share UNSPECIFIED; isScreenOrientationLocked is what tells them
         * apart from real settings.
         */
        INVALID(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
        NOT_SET(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        private int _androidValue;
        Orientation(int val)
        {
            _androidValue = val;
        }
        int getAndroidValue() { return _androidValue; }
    }
}
