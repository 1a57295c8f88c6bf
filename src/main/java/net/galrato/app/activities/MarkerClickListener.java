/*
 * Tracks the chosen marker of the event detail map in spareMarker. Each click hides the keyboard,
 * ignoring errors, and calls d() on the previous marker. A different marker then gets c() and is
 * stored.
 */
package net.galrato.app.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener
	implements GoogleMap.OnMarkerClickListener
{

	MarkerClickListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		try
		{
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception exception) { }
		// A second click on the selected marker deselects it
		if (activity.spareMarker != null)
		{
			activity.spareMarker.d();
			if (activity.spareMarker.equals(marker))
			{
				activity.spareMarker = null;
				return true;
			}
		}
		// Returning true keeps the map from running its own default marker-click handling.
		marker.c();
		activity.spareMarker = marker;
		return true;
	}

	final Eventi_t1_detail activity;
}
