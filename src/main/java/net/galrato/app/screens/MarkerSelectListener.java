/*
 * Keeps at most one marker in owner.selectedMarker. Clicking the selected marker runs d() on it
 * and clears the selection; clicking another marker runs d() on the old one and c() on the new
 * one, then stores the new one.
 */
package net.galrato.app.screens;

final class MarkerSelectListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {

    final InfoFragment owner;

    MarkerSelectListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final boolean onMarkerClick(final com.google.android.gms.maps.model.Marker marker) {
        if (owner.selectedMarker != null) {
            owner.selectedMarker.d();

            if (owner.selectedMarker.equals(marker)) {
                owner.selectedMarker = null;
                return true;
            }
        }

        marker.c();
        owner.selectedMarker = marker;

        //override default
        return true;
    }
}
