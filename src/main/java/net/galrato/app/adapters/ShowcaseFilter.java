/*
 * Filters a ShowcaseAdapter by category: performFiltering builds the result off the UI thread, and
 * publishResults swaps it into the adapter's items and refreshes the view.
 */
package net.galrato.app.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import net.galrato.app.feed.ShowcaseItem;

public final class ShowcaseFilter extends Filter {
	final ShowcaseAdapter adapter;
	public ShowcaseFilter(ShowcaseAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if ((constraint == null) || constraint.length() == 0) {
			results.values = adapter.originalItems;
			results.count = adapter.originalItems.size();
		} else {
			ArrayList matches = new ArrayList();
			for(ShowcaseItem item : (List<ShowcaseItem>) adapter.items) {
				// Matching compares the constraint object with the category exactly, letter case
				// included, and takes items from the list currently shown, not from originalItems.
				if (constraint.equals(item.getCategory())) {
					matches.add(item);
				}
			}
			results.values = matches;
			results.count = matches.size();
		}
		return results;
	}
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List) results.values;
		adapter.notifyDataSetChanged();
	}
}
