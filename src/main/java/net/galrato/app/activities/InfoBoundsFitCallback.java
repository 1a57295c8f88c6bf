/*
 * Holds a LatLngBounds for the info detail map. Its a() passes map.b a camera update that fits
 * those bounds with the map_padding integer resource as pixel padding, then passes null to map.a.
 */
package net.galrato.app.activities;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

import net.galrato.app.R;

final class InfoBoundsFitCallback
	implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
{

	InfoBoundsFitCallback(Info_t1_detail owner, LatLngBounds latlngbounds)
	{
		activity = owner;
		bounds = latlngbounds;
	}

	public final void a()
	{
		activity.map.b(CameraUpdateFactory.newLatLngBounds(bounds, activity.getResources().getInteger(R.integer.map_padding)));
		activity.map.a((com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback) null);
	}

	private final LatLngBounds bounds;
	final Info_t1_detail activity;
}
