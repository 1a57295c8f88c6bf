// Stand-in for the Google Maps Android API's Marker (the first commit also names it model.i; those
// callers were pointed here). Shrunk members kept as the app calls them: a() remove, b() position,
// c() showInfoWindow, d() hideInfoWindow, a(LatLng) setPosition (the route screens move the
// marker to the route's end). getTitle/getSnippet/getIcon/isInfoWindowShown let a test read the marker back.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	/** Made by GoogleMap.addMarker only. */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	/** remove: takes the marker (and its info window) off the map. */
	public void a() {
		d();
		map.getMarkers().remove(this);
	}

	/** position */
	public LatLng b() {
		return position;
	}

	/** showInfoWindow: the map shows one info window at a time. */
	public void c() {
		map.showInfoWindow(this);
	}

	/** hideInfoWindow */
	public void d() {
		if (isInfoWindowShown()) {
			map.showInfoWindow(null);
		}
	}

	/** setPosition */
	public void a(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}
}
