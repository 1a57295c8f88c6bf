/*
 * Click handler that asks the owning InfoFragment to scroll its map container into view through
 * scrollToView.
 */
package net.galrato.app.screens;

import android.view.View;

final class MapExpandClickListener implements android.view.View.OnClickListener {

    final InfoFragment infoFragment;

    MapExpandClickListener(InfoFragment infoFragment)
    {
    	this.infoFragment=infoFragment;
    }

    public final void onClick(View view)
    {
        infoFragment.scrollToView(infoFragment.mapContainer);
    }
}
