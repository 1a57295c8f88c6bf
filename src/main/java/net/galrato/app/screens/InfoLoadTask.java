/*
 * Links InfoFragment's blocking fetch to its view updates. doInBackground only calls the fetch,
 * and onPostExecute then reads host.loadState on the UI thread to decide whether to touch the
 * views and the info_cache file.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;

/**
 * Runs the host's shop info fetch off the UI thread, then fills the views and caches the JSON.
 */
final class InfoLoadTask extends AsyncTask {

	InfoLoadTask(InfoFragment fragment) {
		host = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object... arg0) {

		host.fetchShopInfo();

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object res) {

		// Skips all work when the fragment is no longer attached by the time the fetch returns.
		if (host.isAdded()) {

			switch (host.loadState) {
			// Only load state 3 is handled; any other state leaves the views and the cache file
			// untouched.
			case 3:

				try {
					host.populateViews();

				} catch (Exception e) {

				}
				// The cache write still runs if populating the views threw.
				host.jsonCache.writeFile(host.jsonText, host.context.getApplicationContext()
						.getFilesDir()
						+ "/"
						+ host.context.getApplicationContext().getPackageName()
						+ "/info_cache/", "info.json");

				break;
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	final InfoFragment host;
}
