// Stand-in for the Google Maps Android API's CameraUpdateFactory (the first commit also names it
// maps.b, whose a(LatLng) and a(LatLngBounds, int) are newLatLng and newLatLngBounds; those
// callers were pointed here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, null, 0);
	}

	/** Fits the bounds with padding pixels of margin; needs a map that has been laid out. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, bounds, padding);
	}
}
