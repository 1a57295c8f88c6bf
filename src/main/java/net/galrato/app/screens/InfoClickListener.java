/*
 * Passes each click to owner.openInfoDetail with the application context rather than the stored
 * context itself.
 */
package net.galrato.app.screens;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {

    final InfoFragment owner;

    InfoClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        owner.openInfoDetail(owner.context.getApplicationContext());
    }
}
