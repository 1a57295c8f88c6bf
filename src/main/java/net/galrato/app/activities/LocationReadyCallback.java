/*
 * Feeds the map one fixed position as a LocationSource. a(listener) stores the listener and, if it
 * is non-null, passes it at once a Location made from the constructor's coordinates. a() drops the
 * stored listener.
 */
package net.galrato.app.activities;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

import net.galrato.app.R;

final class LocationReadyCallback
	implements LocationSource
{

	LocationReadyCallback(Eventi_t1_detail owner, Double lat, Double lng)
	{
		activity = owner;
		latitude = lat;
		longitude = lng;
	}

	@Override
	public final void a()
	{
		locationReceiver = null;
	}

	@Override
	public final void a(LocationSource.OnLocationChangedListener locationreceiver)
	{
		locationReceiver = locationreceiver;
		if (locationReceiver != null)
		{
			// The you_are_here string serves as the provider name, and the accuracy is 100 metres.
			// Both Double coordinates must be non-null, since doubleValue is called on them.
			Location location = new Location(activity.getResources().getString(R.string.you_are_here));
			location.setLatitude(latitude.doubleValue());
			location.setLongitude(longitude.doubleValue());
			location.setAccuracy(100F);
			locationReceiver.a(location);
		}
	}

	private final Double latitude;
	private final Double longitude;
	private LocationSource.OnLocationChangedListener locationReceiver;
	final Eventi_t1_detail activity;
}
