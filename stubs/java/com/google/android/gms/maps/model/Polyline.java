// Stand-in for the Google Maps Android API's Polyline (the first commit also names it model.l; those
// callers were pointed here). Shrunk member kept as the app calls it: a() is remove.
// getPoints/getColor/getWidth let a test read the line back.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final GoogleMap map;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	/** Made by GoogleMap.a(PolylineOptions) only. */
	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
	}

	/** remove */
	public void a() {
		map.getPolylines().remove(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
