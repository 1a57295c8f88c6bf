/*
 * Click handler for NewsFragment's filter button. It opens the filter bar anchored to the clicked
 * view and closes it on the next click, reading the host's fields each time it runs.
 */
package net.galrato.app.screens;

import android.view.View;

final class NewsFilterButtonClickListener implements View.OnClickListener {

	NewsFilterButtonClickListener(NewsFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onClick(View v) {
		// With no channels the button does nothing. Otherwise its selected state tracks whether
		// the filter bar is showing.
		if (!host.noChannels) {
			if (v.isSelected()) {
				v.setSelected(false);
				host.filterBar.hide();
			} else {
				v.setSelected(true);
				host.filterBar.show(v);
			}
		}
	}
	
	private final NewsFragment host;

}
