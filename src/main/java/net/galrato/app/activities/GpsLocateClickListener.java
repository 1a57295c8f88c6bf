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
		activity.searchField.clearFocus();
		// Hiding the keyboard throws when no view has focus; this is ignored so locating still
		// runs.
		try
		{
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception exception) { }
		if (activity.routeOverlay != null)
			activity.routeOverlay.clear();
		// With a known fix the map moves and addressText is cleared. Without one, a location
		// request starts and the position stays unchanged.
		if (activity.locationHelper.getLastLocation() != null)
		{
			activity.latitude = activity.locationHelper.getLastLocation().getLatitude();
			activity.longitude = activity.locationHelper.getLastLocation().getLongitude();
			activity.setPosition(activity.latitude, activity.longitude);
			activity.addressText = null;
			activity.searchField.setText(activity.getResources().getString(R.string.current_position));
		}
		else
		{
			activity.locationHelper.requestLocation();
		}
	}

	final Eventi_t1_detail activity;
}
