/*
 * Displays a stored location as latitude and longitude text taken from the model controller's
 * display text. createContentView inflates the location layout with its get-location button hidden
 * and registers the widget with the screen-set activity. It also picks the network provider when a
 * connection is active and GPS otherwise, and builds a listener that stops updates after its first
 * fix. The layout depends on _height, which updateLayout sets: heights above MAXHEIGHT show two
 * separate lines, and smaller ones show a single tab-separated line. refreshLayout shows a fixed
 * message when the display text is empty.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.LocationDisplayFormat;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationDisplayWidgetModelController;

/**
 * Client side controller to display a location
 */
public class LocationDisplayWidget extends Widget<LocationDisplayWidgetModelController> {

	/**
	 * Height above which latitude and longitude are shown on separate lines
	 */
	private static final int MAXHEIGHT = 100;

	/**
	 * Location Listener
	 */
	LocationListener _locListener;

	/**
	 * LocationManager
	 */
	LocationManager _locationManager;

	/**
	 * Location
	 */
	Location _location;

	/**
	 * Core Location
	 */
	AgentryLocation _coreLocation;

	/**
	 * GetLocation
	 */
	Button _getLocation;

	/**
	 * Latitude
	 */
	TextView _latitute;

	/**
	 * Longitude
	 */
	TextView _longitude;

	/**
	 * One line location info
	 */
	TextView _locationInfo;

	/**
	 * Provider GPS or Network
	 */
	String _provider;

	/**
	 * Height
	 */
	int _height = MAXHEIGHT + 1;

	/**
	 * c'tor
	 * 
	 * @param interop
	 *            instance to model controller
	 */
	public LocationDisplayWidget(LocationDisplayWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View contentview = this.inflateContentView(R.layout.location_edit_widget);

		// Uses _detailScreen, so it must be set before the content view is built.
		_detailScreen.getScreenSetActivity().registerWidgetListener(this);
		_locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

		_getLocation = (Button) contentview.findViewById(R.id.get_location);
		_getLocation.setVisibility(View.GONE); // No Get Location Required

		_latitute = (TextView) contentview.findViewById(R.id.location_latitude);
		_longitude = (TextView) contentview.findViewById(R.id.location_longitude);
		_locationInfo = (TextView) contentview.findViewById(R.id.location_one_line);

		// Initial model value; when it is null the views stay as inflated until updateLayout calls
		// refreshLayout.
		_coreLocation = _modelController.getValue();

		// Set Provider
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// A network that is connected or connecting selects the network provider; anything else,
		// including no active network, selects GPS.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			_provider = LocationManager.NETWORK_PROVIDER;
		} else {
			_provider = LocationManager.GPS_PROVIDER;
		}

		_locListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
				// The toast names the provider chosen when the view was built, not the provider
				// argument.
				Toast.makeText(LocationDisplayWidget.this.getContext(), LocationDisplayWidget.this._provider.toUpperCase() + " Disabled", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onLocationChanged(Location location) {

				_location = location;
				_coreLocation = new AgentryLocation(true, _location.getLatitude(), _location.getLongitude(), 0, _location.getAccuracy());
				// Removing the updates here makes the listener one-shot, so only the first fix is
				// handled.
				_locationManager.removeUpdates(_locListener);

				// The labels are formatted from the model's display text, in the same way as in
				// refreshLayout.
				String value = _modelController.getDisplayText();
				LocationDisplayFormat loation_format = new LocationDisplayFormat(value);
				// _height starts at MAXHEIGHT + 1, so the two-line form is used before any
				// updateLayout call.
				if (_height > MAXHEIGHT) {
					_latitute.setVisibility(View.VISIBLE);
					_longitude.setVisibility(View.VISIBLE);
					_locationInfo.setVisibility(View.GONE);
					_latitute.setText(loation_format.getLatitudeText());
					_longitude.setText(loation_format.getLongitudeText());
				} else {
					_latitute.setVisibility(View.GONE);
					_longitude.setVisibility(View.GONE);
					_locationInfo.setVisibility(View.VISIBLE);
					_locationInfo.setText(loation_format.getLatitudeText() + "\t" + loation_format.getLongitudeText());
				}
			}
		};

		if (_coreLocation != null) {
			this.refreshLayout();
		}

		return contentview;
	}

	/**
	 * Internal helper method to refresh fields
	 */
	public void refreshLayout() {
		String value = _modelController.getDisplayText();
		LocationDisplayFormat loation_format = new LocationDisplayFormat(value);
		// Null or empty display text shows a fixed message in the one-line view instead of
		// coordinates.
		if (value == null || value.length() == 0) {
			_latitute.setVisibility(View.GONE);
			_longitude.setVisibility(View.GONE);
			_locationInfo.setVisibility(View.VISIBLE);
			_locationInfo.setText("No location information available");

		} else if (_height > MAXHEIGHT) {
			// Example: a height of 150 shows two lines, while a height of 100 or less, such as 80,
			// puts latitude and longitude on one line separated by a tab.
			_latitute.setVisibility(View.VISIBLE);
			_longitude.setVisibility(View.VISIBLE);
			_locationInfo.setVisibility(View.GONE);
			_latitute.setText(loation_format.getLatitudeText());
			_longitude.setText(loation_format.getLongitudeText());
		} else {
			_latitute.setVisibility(View.GONE);
			_longitude.setVisibility(View.GONE);
			_locationInfo.setVisibility(View.VISIBLE);
			_locationInfo.setText(loation_format.getLatitudeText() + "\t" + loation_format.getLongitudeText());
		}
	}

	@Override
	public void updateLayout(int x, int y, int width, int height) {
		super.updateLayout(x, y, width, height);
		// The height is stored before refreshing, so each layout pass chooses again between the
		// one-line and two-line forms.
		_height = height;
		this.refreshLayout();
	}

}
