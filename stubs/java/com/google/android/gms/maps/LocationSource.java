// Stand-in for the Google Maps Android API's LocationSource (the first commit also names it maps.k,
// and its listener maps.l; those callers were pointed here). Shrunk members kept as the app calls
// them: a(OnLocationChangedListener) is activate, a() deactivate, the listener's a(Location)
// onLocationChanged.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

	/** activate: the map hands in the listener the source reports positions to. */
	void a(OnLocationChangedListener listener);

	/** deactivate */
	void a();

	interface OnLocationChangedListener {

		/** onLocationChanged */
		void a(Location location);
	}
}
