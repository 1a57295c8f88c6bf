// Stand-in for the Google Maps Android API's LatLng: a point in degrees (the first commit also
// reads the two fields as b and c_3; those callers were pointed at latitude and longitude).
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Stored as given; the library clamps latitude to -90..90 and wraps longitude into
		// -180..180.
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LatLng)) {
			return false;
		}
		LatLng point = (LatLng) other;
		return Double.compare(latitude, point.latitude) == 0 && Double.compare(longitude, point.longitude) == 0;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
