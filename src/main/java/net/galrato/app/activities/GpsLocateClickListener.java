/*
 * Moves the event detail map to the device location on click. First the address field loses focus,
 * the keyboard is hidden and routePolyline.a() is called if a polyline exists. Then
 * locationTracker's last known location decides whether the map moves now or a new fix is
 * requested.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.R;

final class GpsLocateClickListener implements View.OnClickListener
{

	GpsLocateClickListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		activity.addressEditText.clearFocus();
		try
		{
			// getCurrentFocus() returns null when no view has focus, which is likely just after
			// clearFocus; the empty catch keeps that from stopping the locate.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception exception) { }
		if (activity.routePolyline != null)
			activity.routePolyline.a();
		// With a known fix the map moves and currentPositionLabel is cleared. Without one, a location
		// request starts and the position stays unchanged.
		if (activity.locationTracker.getLastLocation() != null)
		{
			// The stored coordinates are shown on the map, and the field gets the current-position
			// string instead of an address label.
			activity.currentLatitude = activity.locationTracker.getLastLocation().getLatitude();
			activity.currentLongitude = activity.locationTracker.getLastLocation().getLongitude();
			activity.showPosition(activity.currentLatitude, activity.currentLongitude);
			activity.currentPositionLabel = null;
			activity.addressEditText.setText(activity.getResources().getString(R.string.current_position));
		}
		else
		{
			activity.locationTracker.requestLocation();
		}
	}

	final Eventi_t1_detail activity;
}
