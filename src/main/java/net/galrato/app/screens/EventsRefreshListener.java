package net.galrato.app.screens;

final class EventsRefreshListener implements com.handmark.pulltorefresh.library.l
{
	/* Reference TO THE EVENTS FRAGMENT */
	final EventGridFragment fragment;

	EventsRefreshListener(EventGridFragment f)
	{
		fragment = f;
	}
	
	/**
	 * Offline, no load is started and gridView.i() is called instead.
	 */
	@Override
	public final void a()
	{
        /* Manages the network status */
		if (fragment.connectionChecker.isConnected()) fragment.loadEvents();
        else fragment.gridView.i();
	}
}
