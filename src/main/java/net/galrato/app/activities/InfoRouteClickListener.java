/*
 * Starts a route download for the info detail screen on click. The keyboard is hidden first, with
 * any error ignored. When favorites reports a connection, a start toast is shown and an
 * InfoRouteDownloadTask runs with the single URL returned by buildDirectionsUrl.
 */
package net.galrato.app.activities;

import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

final class InfoRouteClickListener implements View.OnClickListener
{

	InfoRouteClickListener(Info_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		try
		{
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception exception) { }
		// Offline, or if buildDirectionsUrl or starting the task throws, the same not-available
		// toast is shown.
		if (activity.favorites.isConnected())
			try
			{
				// The start toast is shown before buildDirectionsUrl runs, so a failure in
				// building the URL shows the not-available toast right after the start toast.
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_start), Toast.LENGTH_SHORT).show();
				(new InfoRouteDownloadTask(activity, (byte)0)).execute(new String[] {
					activity.buildDirectionsUrl()
				});
				return;
			}
			catch (Exception e)
			{
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_not_avaible), Toast.LENGTH_SHORT).show();
				return;
			}
		else
		{
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_not_avaible), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	final Info_t1_detail activity;
}
