/*
 * Binds ShowcaseItem objects to grid cells of title, euro price and image, and supports category
 * filtering. It keeps two list references: originalItems is the constructor's full list and items
 * is what the grid shows. ShowcaseFilter replaces items with its results, and restoreItems points
 * it back. Every count, lookup and view binding reads items, so the shown cells follow whatever
 * list is current.
 */
package net.galrato.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import net.galrato.app.R;
import net.galrato.app.activities.Splash_t1;
import net.galrato.app.feed.ShowcaseItem;
import net.galrato.app.widgets.AutoScrollingTextView;

public final class ShowcaseAdapter extends ArrayAdapter implements Filterable {

	/**
	 * Package-private so ShowcaseFilter can read and replace it; filtering reassigns it, so it may
	 * differ from the list given to ArrayAdapter.
	 */
	List items;
	/**
	 * Never changed after construction; both the empty-constraint filter result and restoreItems
	 * return to it.
	 */
	List originalItems;
	private Context context;
	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	private Filter filter;
	private DisplayImageOptions displayOptions;

	public ShowcaseAdapter(List slist, Context ctx) {
		super(ctx, R.layout.vetrina_red04_t1_grid_item, slist);

		this.items = slist;
		this.context = ctx;

		this.originalItems = slist;
		// impostiamo le opzioni del display di default
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Resetting the view stops a recycled cell from briefly showing the previous item's
		// picture.
		builder.resetViewBeforeLoading(true);
		builder.cacheInMemory(true);
      	builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
      	builder.imageScaleType(ImageScaleType.EXACTLY);
      	this.displayOptions = builder.displayer(new SimpleBitmapDisplayer()).build();
	}

	public ShowcaseItem getShowcaseItem(int position) {
		return (ShowcaseItem) items.get(position);
	}

	public void restoreItems() {
		// Only swaps the reference; the grid shows the change after the next notifyDataSetChanged
		// or redraw.
		items = originalItems;
	}

	public int getCount() {
		return items.size();
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ShowcaseFilter(this);
		}
		return filter;
	}

	public Object getItem(int i) {
		return getShowcaseItem(i);
	}

	public long getItemId(int i) {
		return ((ShowcaseItem) items.get(i)).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ShowcaseViewHolder holder = new ShowcaseViewHolder();

		// New cells are inflated, given fonts and cached in a ShowcaseViewHolder tag; recycled
		// cells reuse the tagged holder.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (View) vi.inflate(R.layout.vetrina_red04_t1_grid_item, null);

			AutoScrollingTextView title = (AutoScrollingTextView) convertView
					.findViewById(R.id.titolo);
			title.setTypeface(Splash_t1.boldTypeface);
			TextView price = (TextView) convertView.findViewById(R.id.prezzo);
			price.setTypeface(Splash_t1.italicTypeface, Typeface.BOLD);
			ImageView preview = (ImageView) convertView .findViewById(R.id.preview);

			holder.title = title;
			holder.price = price;
			holder.image = preview;

			convertView.setTag(holder);
		} else {
			holder = (ShowcaseViewHolder) convertView.getTag();
		}
		ShowcaseItem item = (ShowcaseItem) items.get(position);

		if (item.getTitle() != null && !item.getTitle().equalsIgnoreCase("") && !item.getTitle().equalsIgnoreCase("null")) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		} else {
			holder.title.setVisibility(View.INVISIBLE);
		}

		if (item.getPrice() != null && !item.getPrice().equalsIgnoreCase("") && !item.getPrice().equalsIgnoreCase("null")) {
			holder.price.setVisibility(View.VISIBLE);
			// A price of 12.50 is shown as 12.50 followed by a space and the euro sign; null,
			// empty or the text null hides the view but keeps its space.
			holder.price.setText(item.getPrice() + " \u20AC");
		} else {
			holder.price.setVisibility(View.INVISIBLE);
		}

		// Empty URLs and those containing "missing.png" start no image load; a null URI cancels
		// the recycled row's load and clears its picture.
		if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("") &&  !item.getImageUrl().contains("missing.png")) {
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.image, displayOptions);
		} else ImageLoader.getInstance().displayImage(null, holder.image, displayOptions);

		return convertView;
	}
}
