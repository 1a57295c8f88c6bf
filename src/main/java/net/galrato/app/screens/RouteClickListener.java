/*
 * When online, starts route calculation for the InfoFragment: it shows a start toast and passes
 * owner.buildDirectionsUrl() as the single argument of a new RouteTask.
 */
package net.galrato.app.screens;

import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

final class RouteClickListener implements View.OnClickListener {

    final InfoFragment owner;

    RouteClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        // When offline, no task is created and only the not-available toast appears.
        if (owner.connectionChecker.isConnected()) {
            try {
                Toast.makeText(owner.context.getApplicationContext(), owner.getResources().getString(R.string.calcolo_percorso_start), Toast.LENGTH_SHORT).show();
                // The start toast shows before the route URL is built, so a failure in buildDirectionsUrl
                // follows it with the not-available toast.
                new RouteTask(owner).execute(new String[]{owner.buildDirectionsUrl()});
            } catch (Exception ne) {
                // Any exception from building the URL or starting the task lands here and gives
                // the same not-available toast as the offline case.
                Toast.makeText(owner.context.getApplicationContext(), owner.getResources().getString(R.string.calcolo_percorso_not_avaible), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context.getApplicationContext(), owner.getResources().getString(R.string.calcolo_percorso_not_avaible), Toast.LENGTH_SHORT).show();
        }
    }
}
