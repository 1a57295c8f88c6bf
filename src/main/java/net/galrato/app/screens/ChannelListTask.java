package net.galrato.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;
import net.galrato.app.widgets.FilterItem;

/**
 * Fetches the channel list in the background, then rebuilds the filter bar and the channel cache
 * file on the UI thread.
 */
final class ChannelListTask extends AsyncTask {

	ChannelListTask(NewsFragment fragment) {
		host = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object... arg0) {

		host.fetchChannelList();

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {

		// These two lines run whatever host.isAdded() returns, so the progress bar is always replaced by
		// the filter button.
		host.categoryProgressBar.setVisibility(View.GONE);
		host.filterButton.setVisibility(View.VISIBLE);

		if (host.isAdded()) {

			switch (host.channelState) {

			// On error the current filter bar and cache file stay as they were.
			case 1:
				// Error while downloading data
				Toast
						.makeText(
								host.context.getApplicationContext(),
								host.getResources().getString(
										R.string.server_error),
								Toast.LENGTH_SHORT).show();
				break;

			// An empty reply clears the bar, and "sezione_vuota" becomes the cached file content.
			case 2:
				// No values
				host.filterBar.container.removeAllViews();
				host.noChannels = true;

				host.fileCache.writeFile("sezione_vuota", host.context
						.getApplicationContext().getFilesDir()
						+ "/"
						+ host.context.getApplicationContext()
								.getPackageName() + "/rss_cache/",
						"rss_channel.json");
				break;

			// Rebuilds the bar with "all" at position 0 and channel i at i+1, matching
			// NewsFilterSelectListener. The raw JSON is then saved so loadChannelCache can rebuild the
			// bar on the next start.
			case 3:
				
				//REFILLING SECTION
				host.filterBar.container.removeAllViews();
				
				host.allFilterOption = new FilterItem(0, host.getResources()
						.getString(R.string.all_item), false);
				host.filterBar.addItem(host.allFilterOption);

				for (int i = 0; i < host.channels.size(); i++) {

					FilterItem item = new FilterItem(i+1, host.channels
							.get(i).getName(), false);

					host.filterBar.addItem(item);
					
				}
								
				host.noChannels = false;
								
				host.fileCache.writeFile(host.channelJson, host.context
						.getApplicationContext().getFilesDir()
						+ "/"
						+ host.context.getApplicationContext()
								.getPackageName() + "/rss_cache/",
						"rss_channel.json");

				break;
			}

		}

	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();

		// The button stays hidden while the request runs and reappears in onPostExecute.
		host.filterButton.setVisibility(View.INVISIBLE);
		host.categoryProgressBar.setVisibility(View.VISIBLE);

	}
	
	final NewsFragment host;

}
