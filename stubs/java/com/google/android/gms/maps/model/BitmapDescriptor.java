// Stand-in for the Google Maps Android API's BitmapDescriptor: names the image a marker is drawn
// with (nothing is drawn here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final String name;

	BitmapDescriptor(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
