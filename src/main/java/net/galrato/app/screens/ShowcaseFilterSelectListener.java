/*
 * Reacts to a FilterBar pick for the showcase grid. It restores the adapter's full item list,
 * filters it by the picked entry, closes the popup, clears the toggle button's selected flag and
 * writes the choice into the label. Clearing the flag here keeps
 * ShowcaseFilterButtonClickListener's open or closed record in step with the popup.
 */
package net.galrato.app.screens;

import net.galrato.app.R;
import net.galrato.app.widgets.FilterListener;

/**
 * Applies the chosen filter menu entry to the product grid.
 */
final class ShowcaseFilterSelectListener implements FilterListener {
    final ShowcaseFragment fragment;

    ShowcaseFilterSelectListener(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterSelected(int i) {
        // Runs before every filter, including the "all" entry.
        fragment.adapter.restoreItems();
        // The branch is chosen by position, not by FilterItem.id. Default is written first, but it
        // still handles every position other than 0; for example, position 2 filters by that
        // entry's title.
        switch (i) {
            default:
                // Filters by the entry's title, which is the category string, and shows that title
                // upper-cased.
                fragment.adapter.getFilter().filter(fragment.filterMenu.getItem(i).title);
                fragment.filterMenu.hide();
                fragment.filterButton.setSelected(false);
                fragment.filterSelectedText.setText(fragment.filterMenu.getItem(i).title.toUpperCase());
                break;
            // Entry 0 is the "all" item ShowcaseFragment adds first. It filters by "" and shows
            // the localized label as is.
            case 0:
                fragment.adapter.getFilter().filter("");
                fragment.filterMenu.hide();
                fragment.filterButton.setSelected(false);
                fragment.filterSelectedText.setText(fragment.getResources().getString(R.string.all_item));
                break;
        }
    }
}
