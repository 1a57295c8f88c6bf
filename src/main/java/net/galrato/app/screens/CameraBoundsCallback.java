/*
 * Keeps the fragment and one LatLngBounds, both fixed at construction, so the camera fit can wait
 * until the map's loaded callback fires.
 */
package net.galrato.app.screens;

import com.google.android.gms.maps.model.LatLngBounds;

import net.galrato.app.R;

/**
 * Moves the camera to show the bounds with the configured padding, then unregisters itself.
 */
final class CameraBoundsCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {

    final InfoFragment owner;

    private final LatLngBounds bounds;
  
    CameraBoundsCallback(final InfoFragment owner, final LatLngBounds latLngBounds) {
        this.owner = owner;
        this.bounds = latLngBounds;
    }

    public final void a() {
        // The padding comes from the map_padding integer resource and, for newLatLngBounds, is the
        // space in pixels kept around the bounds.
        owner.map.b(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, owner.getResources().getInteger(R.integer.map_padding)));
        // The cast types the null argument for the overload that takes an OnMapLoadedCallback.
        owner.map.a((com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback) null);
    }
}
