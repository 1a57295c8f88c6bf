package net.galrato.app.screens;

final class EventsRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
{
	/* Reference TO THE EVENTS FRAGMENT */
	final EventGridFragment fragment;

	EventsRefreshListener(EventGridFragment f)
	{
		fragment = f;
	}
	
	/**
	 * Offline, no load is started and gridView.onRefreshComplete() is called instead.
	 */
	@Override
	public final void onRefresh()
	{
        /* Manages the network status */
		if (fragment.connectionChecker.isConnected()) fragment.loadEvents();
        else fragment.gridView.onRefreshComplete();
	}
}
