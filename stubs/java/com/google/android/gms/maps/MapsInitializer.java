// Stand-in for the Google Maps Android API's MapsInitializer (the first commit also names it maps.o,
// whose a(Context) is initialize; those callers were pointed here). The stand-in draws nothing,
// so there is nothing to load before the factories are used.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * Empty, unlike the library, which readies BitmapDescriptorFactory and CameraUpdateFactory.
	 */
	public static void initialize(Context context) {
	}
}
