/*
 * Pull-to-refresh handler for the showcase grid. Online, it resets the adapter items, the filter
 * label, button and menu, and empties categories so the fetch rebuilds them, then starts a fetch;
 * offline, it only ends the gesture.
 */
package net.galrato.app.screens;

final class VetrinaRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final ShowcaseFragment fragment;

    VetrinaRefreshListener(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (fragment.networkChecker.isConnected()) {
            fragment.adapter.restoreItems();
            fragment.filterSelectedText.setText("");
            fragment.filterButton.setSelected(false);
            fragment.filterMenu.hide();
            fragment.categories.clear();
            fragment.startRefresh();
        } else fragment.gridView.onRefreshComplete();
    }
}
