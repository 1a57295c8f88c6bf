/*
 * Caches a showcase cell's title, price and image views for recycling.
 */
package net.galrato.app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ShowcaseViewHolder {
	public TextView title;
	public TextView price;
	public ImageView image;
}
