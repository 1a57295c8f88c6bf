/*
 * Binds FeedItem objects to list rows of category, title, description, preview image and date.
 * Each row's child views are found once and kept in a FeedViewHolder set as the row's tag, so a
 * recycled row only has its content rebound. Fonts come from Splash_t1's shared typefaces, and
 * previews load asynchronously through the Universal Image Loader singleton with one set of
 * display options per adapter.
 */
package net.galrato.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import net.galrato.app.R;
import net.galrato.app.activities.Splash_t1;
import net.galrato.app.feed.FeedItem;
import net.galrato.app.widgets.AutoScrollingTextView;

/**
 * Adapter che ritorna la view di un singolo Feed della lista
 */
public final class FeedAdapter extends ArrayAdapter {

	private List items;
	private Context context;
	private DisplayImageOptions displayOptions;

	public FeedAdapter(List feedlist, Context c) {
		super(c, R.layout.rss_red04_t1_list_item, feedlist);
		// The same list is given to ArrayAdapter and kept here; getCount and getView read this
		// reference.
		this.items = feedlist;
		this.context = c;
		// impostiamo le opzioni del display di default
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Resetting before loading blanks a reused row's preview until its own image arrives;
		// memory and disk caching avoid refetching on scroll.
		builder.resetViewBeforeLoading(true);
      	builder.bitmapConfig(Bitmap.Config.RGB_565);
      	builder.cacheInMemory(true);
      	builder.cacheOnDisk(true);
      	builder.imageScaleType(ImageScaleType.EXACTLY);
      	this.displayOptions = builder.displayer(new SimpleBitmapDisplayer()).build();
	}

	public FeedItem getFeedItem(int position) {
		return (FeedItem) items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return getFeedItem(i);
	}

	public long getItemId(int i) {
		// Row ids are the item's hashCode, so they are only as distinct as FeedItem.hashCode.
		return ((FeedItem) items.get(i)).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FeedViewHolder holder = new FeedViewHolder();
		// Only a brand-new row is inflated and styled; a recycled row already carries its holder
		// in the tag, so fonts are set once per row view.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (View) vi.inflate(
					R.layout.rss_red04_t1_list_item, null);
			AutoScrollingTextView feedName = (AutoScrollingTextView) convertView
					.findViewById(R.id.feed_name);
			feedName.setTypeface(Splash_t1.boldTypeface);
			TextView title = (TextView) convertView
					.findViewById(R.id.txt_title);
			title.setTypeface(Splash_t1.boldTypeface);
			TextView description = (TextView) convertView
					.findViewById(R.id.txt_description);
			description.setTypeface(Splash_t1.regularTypeface);
			ImageView preview = (ImageView) convertView
					.findViewById(R.id.preview);
			TextView date = (TextView) convertView
					.findViewById(R.id.textView1);
			// Applies the italic typeface with bold style; where the typeface has no bold form,
			// Android synthesises it.
			date.setTypeface(Splash_t1.italicTypeface, Typeface.BOLD);

			holder.feedName = feedName;
			holder.title = title;
			holder.description = description;
			holder.preview = preview;
			holder.date = date;

			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		FeedItem item = (FeedItem) items.get(position);

		// Each text field follows the same rule: null, empty, or the text null in any letter case
		// hides the view with INVISIBLE, which keeps its space; otherwise the view is shown with
		// the item's value.
		if (item.getCategory() != null && !item.getCategory().equalsIgnoreCase("")
				&& !item.getCategory().equalsIgnoreCase("null")) {
			holder.feedName.setVisibility(View.VISIBLE);
			holder.feedName.setText(item.getCategory());
		} else {
			holder.feedName.setVisibility(View.INVISIBLE);
		}

		if (item.getTitle() != null && !item.getTitle().equalsIgnoreCase("")
				&& !item.getTitle().equalsIgnoreCase("null")) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		} else {
			holder.title.setVisibility(View.INVISIBLE);
		}

		if (item.getDescription() != null && !item.getDescription().equalsIgnoreCase("")
				&& !item.getDescription().equalsIgnoreCase("null")) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(item.getDescription());
		} else {
			holder.description.setVisibility(View.INVISIBLE);
		}

		// Empty URLs and those containing "missing.png" start no image load; a null URI cancels
		// the recycled row's load and clears its picture.
		if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("") &&  !item.getImageUrl().contains("missing.png")) {
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.preview, displayOptions);
		} else ImageLoader.getInstance().displayImage(null, holder.preview, displayOptions);

		// The date is bound after the image request; every branch sets visibility, so a recycled
		// row never keeps the previous item's shown or hidden state.
		if (item.getDate() != null && !item.getDate().equalsIgnoreCase("")
				&& !item.getDate().equalsIgnoreCase("null")) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(item.getDate());
		} else {
			holder.date.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

}
