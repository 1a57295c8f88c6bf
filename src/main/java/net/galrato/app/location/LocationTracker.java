/*
 * Starts from the newest last-known fix of any enabled provider. requestLocation then asks for
 * fresh single fixes, and each callback overwrites that value; callers read getLatitude and
 * getLongitude whenever they need them. Callbacks arrive on the main looper.
 */
package net.galrato.app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position from the framework LocationManager. Latitude and longitude read -999.99
 * while no position is known.
 */
public final class LocationTracker implements LocationListener {

	private final LocationManager locationManager;
	private Location location;

	public LocationTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// These framework calls need location permission; without it they throw SecurityException.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			// The newest fix wins: with a GPS fix at time 1000 and a network fix at time 2000, the
			// network fix is kept.
			if (last != null && (location == null || last.getTime() > location.getTime()))
				location = last;
		}
	}

	public Location getLastLocation() {
		return location;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : -999.99;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : -999.99;
	}

	/** Asks the enabled GPS and network providers for one fix each; every answer sets the position. */
	public void requestLocation() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider))
				locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// The latest answer always replaces the current one, so with both providers enabled the
		// slower reply is kept, whatever its accuracy.
		location = newLocation;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
