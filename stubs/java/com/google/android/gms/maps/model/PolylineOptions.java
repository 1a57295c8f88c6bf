// Stand-in for the Google Maps Android API's PolylineOptions: the points of a line and how it is
// drawn. Shrunk member kept as the app calls it: a(int) is color.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	// The library's defaults: opaque black, 10 pixels wide.
	int color = 0xff000000;
	/**
	 * Fixed here, while the library lets width(float) change it.
	 */
	final float width = 10f;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	/** color */
	public PolylineOptions a(int color) {
		this.color = color;
		return this;
	}
}
