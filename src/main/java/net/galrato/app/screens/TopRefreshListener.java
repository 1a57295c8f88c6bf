package net.galrato.app.screens;

/**
 * Pull-to-refresh on the merged list. a pull down reloads everything from scratch; a pull up fetches further
 * entries and appends them.
 */
final class TopRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {

	TopRefreshListener(NewsFragment fragment) {
		host = fragment;
	}


	@Override
	public final void onPullDownToRefresh() {

		if (host.networkChecker.isConnected()) {
			host.filterBar.hide();
			host.filterButton.setSelected(false);
			// An empty lastReadDate together with appendMode false makes fetchMergedFeeds rebuild
			// the list.
			host.lastReadDate = "";
			host.appendMode = false;
			host.filteredFeeds.clear();
			host.startChannelListTask();
			host.startMergedFeedTask();

		} else {
		
			// Offline, no task is started.
			host.mergedList.onRefreshComplete();
		}
	}

	@Override
	public final void onPullUpToRefresh() {

		if (host.networkChecker.isConnected()) {
			host.filterBar.hide();	
			host.filterButton.setSelected(false);
			// lastReadDate is kept, so the request continues after the last entry already loaded.
			host.appendMode = true;
			host.filteredFeeds.clear();
			host.startMergedFeedTask();
		} else {
			host.mergedList.onRefreshComplete();
		}
	}
	
	final NewsFragment host;

}
