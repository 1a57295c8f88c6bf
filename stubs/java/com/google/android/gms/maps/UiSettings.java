// Stand-in for the Google Maps Android API's UiSettings (what GoogleMap.d() returns). The app
// calls its setters without arguments, each switching one on-map control off: a() the compass,
// b() the my-location button (the screens have their own locate button), c() the zoom controls.
package com.google.android.gms.maps;

public final class UiSettings {

	/**
	 * These only record the setting: no control is shown or hidden here, as the library's would
	 * be.
	 */
	private boolean compassEnabled = true;
	private boolean myLocationButtonEnabled = true;
	private boolean zoomControlsEnabled = true;

	public void a() {
		compassEnabled = false;
	}

	public void b() {
		myLocationButtonEnabled = false;
	}

	public void c() {
		zoomControlsEnabled = false;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
