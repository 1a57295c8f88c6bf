/*
 * Reloads the currently selected channel whenever the list's refresh gesture fires, delegating the
 * work to the host fragment.
 */
package net.galrato.app.screens;

final class BottomRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

	BottomRefreshListener(NewsFragment fragment) {
		host = fragment;
	}

	@Override
	public void onRefresh() {

		host.startSingleChannelTask(host.selectedChannelId);
	}
	
	final NewsFragment host;

}
