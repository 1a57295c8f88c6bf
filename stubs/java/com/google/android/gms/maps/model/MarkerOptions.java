// Stand-in for the Google Maps Android API's MarkerOptions: what GoogleMap.addMarker places.
// Shrunk members kept as the app calls them: a(String) is title, b(String) is snippet.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** title */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** snippet */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
