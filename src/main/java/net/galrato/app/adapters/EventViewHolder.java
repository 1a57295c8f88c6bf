/*
 * Caches an event cell's title, date and image views for reuse across recycling.
 */
package net.galrato.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import net.galrato.app.widgets.AutoScrollingTextView;

final class EventViewHolder {
	public AutoScrollingTextView title;
	public TextView date;
	public ImageView image;
}
