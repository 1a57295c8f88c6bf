/*
 * Opens the detail screen for a feed item tapped in the single-channel list, reading the item from
 * the host fragment's single-channel adapter.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.galrato.app.activities.Rss_t1_detail;
import net.galrato.app.feed.FeedItem;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	ChannelItemClickListener(NewsFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// List positions run one ahead of the adapter's items, so row 1 maps to adapter index 0.
		FeedItem feedItem = host.singleAdapter.getFeedItem(position - 1);

		Intent i = new Intent(host.context.getApplicationContext(),
				Rss_t1_detail.class);
		// putExtra only accepts a FeedItem if it is serializable or parcelable.
		i.putExtra("feed_item", feedItem);

		host.startActivity(i);

	}
	
	private final NewsFragment host;

}
