package net.galrato.app.screens;

/**
 * Pull-to-refresh on the merged list. a() reloads everything from scratch; b() fetches further
 * entries and appends them.
 */
final class TopRefreshListener implements com.handmark.pulltorefresh.library.m {

	TopRefreshListener(NewsFragment fragment) {
		host = fragment;
	}


	@Override
	public final void a() {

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
			host.mergedList.i();
		}
	}

	@Override
	public final void b() {

		if (host.networkChecker.isConnected()) {
			host.filterBar.hide();	
			host.filterButton.setSelected(false);
			// lastReadDate is kept, so the request continues after the last entry already loaded.
			host.appendMode = true;
			host.filteredFeeds.clear();
			host.startMergedFeedTask();
		} else {
			host.mergedList.i();
		}
	}
	
	final NewsFragment host;

}
