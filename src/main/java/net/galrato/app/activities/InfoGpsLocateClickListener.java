/*
 * Moves the info detail map to the device location on click. The address bar loses focus, the
 * keyboard is hidden and routeLine.a() is called if a route line exists. The last known fix from
 * locationTracker then decides the branch. Any exception in the whole sequence is caught and its
 * stack trace printed, so a click never throws.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.R;

final class InfoGpsLocateClickListener implements View.OnClickListener
{

	InfoGpsLocateClickListener(Info_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		try
		{
			activity.addressBar.clearFocus();
			try
			{
				// This inner catch lets a null current focus be skipped without reaching the outer
				// handler, so the locate still runs.
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
			catch (Exception exception) { }
			if (activity.routeLine != null)
				activity.routeLine.a();
			// With a known fix the map moves and currentPositionText is cleared. Without one, a
			// location request starts and nothing else changes.
			if (activity.locationTracker.getLastLocation() != null)
			{
				activity.currentLatitude = activity.locationTracker.getLastLocation().getLatitude();
				activity.currentLongitude = activity.locationTracker.getLastLocation().getLongitude();
				activity.moveCameraTo(activity.currentLatitude, activity.currentLongitude);
				activity.currentPositionText = null;
				activity.addressBar.setText(activity.getResources().getString(R.string.current_position));
				return;
			} else
			{
				activity.locationTracker.requestLocation();
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final Info_t1_detail activity;
}
