package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.LocationDisplayFormat;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetModelController;

/**
 * Edit widget for a latitude/longitude value. Fixes come from a LocationManager listener, or from
 * the model's special value, and each accepted fix is written into the model's AgentryLocation.
 */
public class LocationEditWidget extends Widget<LocationEditWidgetModelController> {

	LocationListener _locListener;
	LocationManager _locationManager;	
	AgentryLocation _coreLocation;
	Location _location;
	Button _getLocation;
	Button _specialButton;
	TextView _latitute;
	TextView _longitude;
	TextView _locationInfo;
	TextView _specialValue;
	ProgressBar _inProgress;
	String _provider;
	/**
	 * Starts above MAXHEIGHT, so latitude and longitude use separate lines until updateLayout
	 * reports a real height.
	 */
	int _height = 101;

	/**
	 * Widget heights above this value show latitude and longitude on separate lines,
	 * otherwise both are shown on one line
	 */
	private static final int MAXHEIGHT = 100;


	public LocationEditWidget(LocationEditWidgetModelController interop) {
		super(interop);
	}

	/**
	 * Chooses the location provider based on the current network connectivity
	 */
	protected void getLocationProvider() {
		// A network that is connected or still connecting selects the network provider. With no
		// active network, only GPS is used.
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);	

		//If a connection is available then use network as sole provider, else fallback to just GPS
		if((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnectedOrConnecting())){
			_provider = LocationManager.NETWORK_PROVIDER;
		}
		else{
			_provider = LocationManager.GPS_PROVIDER;
		}
	}

	@Override
	protected View createContentView() {
		//Inflate R.layout.location_edit_widget
		View contentView = inflateContentView(R.layout.location_edit_widget);		

		/**
		 * Register with the activity as a widget listener
		 */
		_detailScreen.getScreenSetActivity().registerWidgetListener(this);

		//Sets up the location listener
		_locListener = new MyLocationListener();

		//Sets up view for different components
		_latitute = (TextView)contentView.findViewById(R.id.location_latitude);
		_longitude = (TextView)contentView.findViewById(R.id.location_longitude);
		_locationInfo = (TextView)contentView.findViewById(R.id.location_one_line);
		_specialValue = (TextView)contentView.findViewById(R.id.location_special_value);
		_getLocation = (Button)contentView.findViewById(R.id.get_location);
		_specialButton = (Button)contentView.findViewById(R.id.location_special);
		_inProgress = (ProgressBar)contentView.findViewById(R.id.location_progress);

		//Gets the location manager and the AgentryLocation from the model controller
		_locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		// This one AgentryLocation object is changed in place and passed to processInput for every
		// fix and for the special value.
		_coreLocation = _modelController.value();

		//Set up onclick et al for buttons
		_getLocation.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				updateLocation();
				// updateLocation registers the listener and shows the progress bar, the cancel
				// control. If a fix is already known it is committed here at once. The listener
				// keeps refining it until the accuracy target is met, the progress bar is clicked
				// or the widget pauses.
				if(_location != null){
					setLocation();
				}
			}			
		});
		// The progress bar is the cancel control while updates are being requested.
		_inProgress.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				/* 
				 * When the in progress button is clicked, this will revert the button back to the get location button
				 * It will also stop the location event listeners
				 */
				_locationManager.removeUpdates(_locListener);
				showInputButtons();				
			}			
		});

		/* 
		 * Checks to see if the field has something in the special field
		 * If so a button is created with the data on the button and upon click, this data will be the location value of the widget
		 */
		if(_modelController.hasSpecialValue()){

			final String buttonLable = _modelController.getSpecialValueButtonLabel();
			_specialButton.setVisibility(View.VISIBLE);
			_specialButton.setText(buttonLable);
			_specialButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					_specialButton.setVisibility(View.GONE);
					_latitute.setVisibility(View.GONE);
					_longitude.setVisibility(View.GONE);
					String specialValue = _modelController.getSpecialValue();
					// The special value must be "latitude,longitude" with numeric parts, for
					// example "40.5,-74.2". A missing comma or a non-numeric part throws from
					// split indexing or parseDouble.
					_coreLocation.setLatitude(Double.parseDouble(specialValue.split(",")[0]));
					_coreLocation.setLongitude(Double.parseDouble(specialValue.split(",")[1]));								
					_modelController.processInput(_coreLocation);
					_specialValue.setVisibility(View.VISIBLE);
					_specialValue.setText(buttonLable);
				}			
			});
		}		

		//Return contentView
		return contentView;
	}

	@Override
	public void update() {
		//Gets the provider to use based on connectivity
		getLocationProvider();
		String displayText = _modelController.getDisplayText();
		String placeHolderText = _modelController.getPlaceholderText();


		/**
		 * Sets the last known location
		 */
		_location = _locationManager.getLastKnownLocation(_provider);

		/**
		 * Shows the place holder text if there is one
		 * and there is no display text
		 */
		if(placeHolderText.length() > 0 && displayText!=null && displayText.length() <= 0){
			_locationInfo.setVisibility(View.VISIBLE);
			_locationInfo.setText(placeHolderText);
			_locationInfo.setTextColor(getResources().getColor(R.color.medium_agentry_grey));
		}


		/**
		 * Updates layout if there is a location or sets the coordinates from the
		 * last known location
		 */
		if (displayText!=null&& displayText.length() > 0) {
			refreshLayout();
		}
		else if (_location != null) {
			setLocation();
		}				
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_getLocation.setEnabled(enabledstate);
	}

	@Override
	protected TextView[] getContentTextViews() {
		return new TextView[] { _latitute, _longitude, _locationInfo, _specialValue };
	}

	/**
	 * Sets the location by updating the display text and then refreshing
	 * the GUI layout to show new values
	 */
	protected void setLocation() {
		if(_location != null){

			double la = _location.getLatitude();
			double lo = _location.getLongitude();

			_coreLocation.setLatitude(la);
			_coreLocation.setLongitude(lo);

			_modelController.processInput(_coreLocation);
			refreshLayout();
		}
	}

	/**
	 * Determines whether one Location reading is better than the current Location
	 * fix.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean result;
		if (currentBestLocation == null) {
			// A new location is always better than no location
			result = true;
		} else {

			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// TWO_MINUTES is 120000 ms. A fix 90 s newer than the current best is not
			// significantly newer, so it falls through to the accuracy checks.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location, use
			// the new location
			if (isSignificantlyNewer) {
				result = true;
				// If the new location is more than two minutes older, it must be
				// worse
			} else if (isSignificantlyOlder) {
				result = false;
			}else{

				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// More than 200 m worse. A newer fix from the same provider is still accepted when
				// it is worse by 200 m or less.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(),
						currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and
				// accuracy
				if (isMoreAccurate) {
					result = true;
				} else if (isNewer && !isLessAccurate) {
					result = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
						result = true;
					 } else {
						 result = false;
						 }
			 }
		 }
		 return result;
	 }


	public void refreshLayout() {
		String displayText = _modelController.getDisplayText();
		LocationDisplayFormat locationFormat = new LocationDisplayFormat(displayText);
		// An empty or null display text leaves the views exactly as they were.
		if(displayText != null && displayText.length() > 0) {
			if (_height > MAXHEIGHT) {
				_latitute.setVisibility(View.VISIBLE);
				_longitude.setVisibility(View.VISIBLE);
				_locationInfo.setVisibility(View.GONE);
				_latitute.setText(locationFormat.getLatitudeText());
				_longitude.setText((locationFormat.getLongitudeText()));				
			} else {
				_latitute.setVisibility(View.GONE);
				_longitude.setVisibility(View.GONE);
				_locationInfo.setVisibility(View.VISIBLE);
				_locationInfo.setText(locationFormat.getLatitudeText() + "\t" + locationFormat.getLongitudeText());				
			}
		}
	}

	@Override
	public void onResume() {
		// onPause removed the updates, so the progress state left from before the pause is cleared
		// here.
		showInputButtons();
	}

	@Override
	public void onPause() {
		// Stops location updates while the screen is not active. Without this the listener would
		// keep running in the background.
		_locationManager.removeUpdates(_locListener);
	}

	protected void showInputButtons() {
		_inProgress.setVisibility(View.GONE);
		_getLocation.setVisibility(View.VISIBLE);
		// The special button appears only when the model defines a special value.
		if (_modelController.hasSpecialValue()) {
			_specialButton.setVisibility(View.VISIBLE);
		}
	}

	private class MyLocationListener implements LocationListener {
		public void onLocationChanged(Location loc) {
			// On the first fix _location is null, so isBetterLocation returns true. That
			// guarantees _location is non-null by the accuracy check below.
			if (isBetterLocation(loc, _location)) {
				_latitute.setVisibility(View.VISIBLE);
				_longitude.setVisibility(View.VISIBLE);
				_coreLocation.setLatitude(loc.getLatitude());
				_coreLocation.setLongitude(loc.getLongitude());							
				_modelController.processInput(_coreLocation);
				refreshLayout();
				_location = loc;
				if (_modelController.hasSpecialValue()) {
					_specialButton.setVisibility(View.VISIBLE);
					_specialValue.setVisibility(View.GONE);
				}
			}	
			// This tests the best fix kept so far, which may not be the reading just received.
			// Updates stop once its accuracy is within getDilution().
			if (_location.getAccuracy() <= _modelController.getDilution()) { 				
				_locationManager.removeUpdates(_locListener);
				showInputButtons();
			}								
		}

		public void onProviderDisabled(String provider) {
			_locationManager.removeUpdates(_locListener);
			showInputButtons();
			// The message names the widget's chosen provider, not the provider argument.
			Toast.makeText(getContext().getApplicationContext(),
					_provider.toUpperCase() + " Disabled", Toast.LENGTH_SHORT)
					.show();
		}

		public void onProviderEnabled(String provider) {

			// Re-registers for the widget's chosen provider. A minimum time and distance of 0 ask
			// for every update.
			_locationManager.requestLocationUpdates(_provider,
					0, 
					0, 
					_locListener);
			_inProgress.setVisibility(View.VISIBLE);
			_getLocation.setVisibility(View.GONE);
			Toast.makeText(getContext().getApplicationContext(),
					_provider.toUpperCase() + " Enabled", Toast.LENGTH_SHORT)
					.show();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {				
		}			
	}

	/**
	 * Utility method to determine if a provider string matches another provider string.
	 * @param providerToCheck the provider to check
	 * @param providerToTestAgainst the provider to check against
	 * @return true if the provider strings match
	 */
	private boolean isSameProvider(String providerToCheck, String providerToTestAgainst) {

		return (providerToCheck == null) ? providerToTestAgainst == null : providerToCheck.equals(providerToTestAgainst);
	}

	@Override
	public void updateLayout(int x, int y, int width, int height) {
		super.updateLayout(x, y, width, height);
		// The new height decides between the one-line and two-line layout, so the layout is
		// refreshed right away.
		_height = height;
		refreshLayout();		
	}

	//A time threshold to differentiate a better value from the current value
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	public void updateLocation() {
		//Gets the provider to use based on connectivity
		getLocationProvider();

		// A minimum time and distance of 0 deliver every fix. Updates continue until the accuracy
		// target is met, the progress bar is clicked, the provider is disabled or the widget
		// pauses.
		_locationManager.requestLocationUpdates(_provider,
				0, 
				0, 
				_locListener);

		_specialValue.setVisibility(View.GONE);
		_getLocation.setVisibility(View.GONE);
		_inProgress.setVisibility(View.VISIBLE);
	}
}
