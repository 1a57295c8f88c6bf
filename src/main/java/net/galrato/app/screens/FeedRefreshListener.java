/*
 * Pull-to-refresh handler for NewsletterFragment. Online, it starts the catalog task; offline, it
 * ends the gesture at once so the spinner stops.
 */
package net.galrato.app.screens;

final class FeedRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final NewsletterFragment fragment;

    FeedRefreshListener(NewsletterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (fragment.networkChecker.isConnected()) fragment.startCatalogTask();
        else fragment.refreshView.onRefreshComplete();
    }
}
