/*
 * Callback that FilterBar calls after a row tap has already updated the selection.
 */
package net.galrato.app.widgets;

/**
 * Told which FilterBar entry was picked; position is the entry's index in the bar.
 */
public interface FilterListener {

	void onFilterSelected(int position);
}
