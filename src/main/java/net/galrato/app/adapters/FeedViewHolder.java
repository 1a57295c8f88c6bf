/*
 * Holds a feed row's five child views so a recycled row needs no findViewById lookups.
 */
package net.galrato.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import net.galrato.app.widgets.AutoScrollingTextView;

final class FeedViewHolder {
	public AutoScrollingTextView feedName;
	public TextView title;
	public TextView description;
	public ImageView preview;
	public TextView date;
}
