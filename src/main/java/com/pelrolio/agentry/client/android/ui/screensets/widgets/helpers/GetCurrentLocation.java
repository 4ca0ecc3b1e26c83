package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.core.GPSDeviceInterface;
import com.pelrolio.agentry.internal.AgentryManagedObject;

/**
 * Responsible for calculating the GPS location of the device
 */
public class GetCurrentLocation extends AgentryManagedObject implements GPSDeviceInterface
{
  Location _location;

  LocationManager _locationManager;

  String _provider;

  AgentryLocation _aLocation;

  /**
   * The lookup runs once here, so the fields are filled after construction.
   */
  public GetCurrentLocation()
  {
    // Look up the location once at construction; the result is kept in the fields
    getLocation();
  }

  @Override
  public AgentryLocation getLocation()
  {
    final Context context = AgentryAndroidClient.getInstance().getApplicationContext();
    // use the network provider when a network is available, otherwise the gps
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A network that is connected or connecting selects the network provider; otherwise GPS is
    // used.
    if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting())
    {
      _provider = LocationManager.NETWORK_PROVIDER;
    }
    else
    {
      _provider = LocationManager.GPS_PROVIDER;
    }

    // Use the last known location of the provider
    _locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    _location = _locationManager.getLastKnownLocation(_provider);

    // With no last known fix, _aLocation keeps its previous value, which is null before any fix.
    if (_location != null)
    {
      _aLocation = new AgentryLocation(true, _location.getLatitude(), _location.getLongitude(), 0, _location.getAccuracy());
    }

    return _aLocation;
  }
}
