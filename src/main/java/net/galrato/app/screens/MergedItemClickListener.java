/*
 * Opens the detail screen for an item tapped in the merged list, looking it up in the host's
 * merged adapter and passing it as an intent extra.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.galrato.app.activities.Rss_t1_detail;
import net.galrato.app.feed.FeedItem;

final class MergedItemClickListener implements AdapterView.OnItemClickListener {

	MergedItemClickListener(NewsFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// Open the detail activity for the clicked item

		FeedItem feedItem = host.mergedAdapter.getFeedItem(position - 1);

		// The intent is built from the application context, but the launch goes through the
		// fragment's own startActivity.
		Intent i = new Intent(host.context.getApplicationContext(),
				Rss_t1_detail.class);
		i.putExtra("feed_item", feedItem);

		host.startActivity(i);

	}

	private final NewsFragment host;

}
