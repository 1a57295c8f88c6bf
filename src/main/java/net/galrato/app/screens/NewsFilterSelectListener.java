/*
 * Acts on a filter bar choice for NewsFragment. It closes the bar, deselects the filter button and
 * sets the label. It then either restarts the merged feed or switches to the single-channel list
 * and loads that channel. Every step reads or writes host fields, so the host's views, lists and
 * filter bar must already be set up by its onCreateView.
 */
package net.galrato.app.screens;

import net.galrato.app.R;
import net.galrato.app.widgets.FilterListener;

final class NewsFilterSelectListener implements FilterListener {

	NewsFilterSelectListener(NewsFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onFilterSelected(int position) {

		// Position 0 is the "all" option added first to the bar; any other position n maps to
		// channels.get(n - 1).
		switch (position) {

		// all case
		case 0:

			host.listSwitcher.setDisplayedChild(0);
			host.filterBar.hide();
			host.filterButton.setSelected(false);

			host.filterLabel.setText(host.getResources().getString(R.string.all_item)
					.toUpperCase());

			// Choosing "all" reloads the merged feed from scratch rather than appending.
			host.lastReadDate = "";
			host.appendMode = false;

			host.startMergedFeedTask();

			break;

		// single channel
		default:
			host.listSwitcher.setDisplayedChild(1);
			host.filterBar.hide();
			host.filterButton.setSelected(false);

			host.filterLabel.setText(host.filterBar.getItem(position).title
					.toUpperCase());

			// Clearing comes first because the single-channel cache loader only adds items.
			host.singleFeeds.clear();
			host.singleAdapter.notifyDataSetChanged();

			// For example, position 3 reads channels.get(2), the third channel, which is the one
			// loadChannelCache gave FilterItem id 3.
			host.selectedChannelId = host.channels.get(position - 1)
					.getId();

			host.openSingleChannel(host.selectedChannelId);

		}

	}
	
	private final NewsFragment host;

}
