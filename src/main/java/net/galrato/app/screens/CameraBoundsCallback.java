package net.galrato.app.screens;

import com.google.android.gms.maps.model.LatLngBounds;

import net.galrato.app.R;

/**
 * Moves the camera to show the bounds with the configured padding, then unregisters itself.
 */
final class CameraBoundsCallback implements com.google.android.gms.maps.h {

    final InfoFragment owner;

    private final LatLngBounds bounds;
  
    CameraBoundsCallback(final InfoFragment owner, final LatLngBounds latLngBounds) {
        this.owner = owner;
        this.bounds = latLngBounds;
    }

    public final void a() {
        // Padding comes from the map_padding integer resource.
        owner.googleMap.b(com.google.android.gms.maps.b.a(bounds, owner.d().getInteger(R.integer.map_padding)));
        // Clearing the callback after the first call stops later events from moving the camera
        // back to these bounds.
        owner.googleMap.a((com.google.android.gms.maps.h) null);
    }
}
