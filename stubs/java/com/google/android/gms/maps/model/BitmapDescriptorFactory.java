// Stand-in for the Google Maps Android API's BitmapDescriptorFactory (the first commit also names
// it model.b, whose a() is defaultMarker(); those callers were pointed here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** The standard marker pin. */
	public static BitmapDescriptor defaultMarker() {
		// Works without a prior MapsInitializer call, which the library's factory needs.
		return new BitmapDescriptor("defaultMarker");
	}
}
