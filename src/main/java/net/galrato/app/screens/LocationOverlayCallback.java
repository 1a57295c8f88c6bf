/*
 * Holds one fixed coordinate from the constructor and the listener given by the map, which the
 * no-argument a() clears again.
 */
package net.galrato.app.screens;

import android.location.Location;

import net.galrato.app.R;

/**
 * Reports a fixed position to the map's location layer.
 */
final class LocationOverlayCallback implements com.google.android.gms.maps.LocationSource {

    final InfoFragment owner;

    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener map;
    
    private final Double latitude, longitude;
    
    /**
     * x is stored as latitude and y as longitude.
     */
    LocationOverlayCallback(final InfoFragment owner, final Double x, final Double y) {
        this.owner = owner;
        this.latitude = x;
        this.longitude = y;
    }

    public final void a() {
        map = null;
    }

    /**
     * Each non-null listener gets one Location built from the stored coordinates, named with the
     * you_are_here string and with its accuracy set to 100 metres; a null listener is stored and
     * nothing is sent.
     */
    public final void a(final com.google.android.gms.maps.LocationSource.OnLocationChangedListener gMap) {
        map = gMap;
        if (map != null) {

            final Location location = new Location(owner.getResources().getString(R.string.you_are_here));

            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(100F);

            map.a(location);
        }
    }
}
