/*
 * Binds a list of EventItem objects to grid cells showing title, date and preview image. Each cell
 * is inflated once and its child views are cached in an EventViewHolder tag, so recycled cells
 * skip the lookups. Images load asynchronously through the shared Universal Image Loader instance,
 * which must be initialised before the first getView.
 */
package net.galrato.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import net.galrato.app.feed.EventItem;
import net.galrato.app.widgets.AutoScrollingTextView;

public final class EventAdapter extends ArrayAdapter implements Filterable {
	
	private List items;
	private List sourceItems;
	private Context context;
	/**
	 * Built once per adapter and reused for every image request.
	 */
	private DisplayImageOptions displayOptions;

	public EventAdapter(List items, Context ctx) {
		super(ctx, R.layout.eventi_red04_t1_grid_item, items);
		
		this.items = items;
		this.context = ctx;
		
		this.sourceItems = items;
		// impostiamo le opzioni del display di default
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Clearing the view before loading stops a recycled cell from showing the previous event's
		// picture while the new one arrives.
		builder.resetViewBeforeLoading(true);
		builder.cacheInMemory(true);
      	// RGB_565 uses two bytes per pixel instead of four, so a 200 by 200 preview takes about
      	// 80,000 bytes in the memory cache rather than 160,000.
      	builder.bitmapConfig(Bitmap.Config.RGB_565);
      	builder.cacheOnDisk(true);
      	builder.imageScaleType(ImageScaleType.EXACTLY);
      	this.displayOptions = builder.displayer(new SimpleBitmapDisplayer()).build();
	}

	public EventItem getEvent(int position) {
	    return (EventItem) items.get(position);
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int i) {
		return getEvent(i);
	}

	public long getItemId(int i) {
		// The id is the item's hashCode, so it is only as stable and distinct as EventItem's
		// hashCode.
		return ((EventItem) items.get(i)).hashCode();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder = new EventViewHolder();
		// A null convertView means there is no cell to recycle: inflate the layout, set the fonts
		// from Splash_t1 once, and store the views in the holder tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (View) vi.inflate(R.layout.eventi_red04_t1_grid_item, null);

			AutoScrollingTextView title = (AutoScrollingTextView) convertView .findViewById(R.id.seminari_event_title);
			title.setTypeface(Splash_t1.boldTypeface);
			TextView date = (TextView) convertView .findViewById(R.id.seminari_event_data);
			date.setTypeface(Splash_t1.regularTypeface);
			ImageView image = (ImageView) convertView.findViewById(R.id.seminari_img_preview);			

			holder.title = title;
			holder.date = date;
			holder.image = image;

			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}

		EventItem item = (EventItem) items.get(position);

		// Text is hidden when it is missing, empty or the literal string null in any letter case;
		// INVISIBLE rather than GONE keeps the space it occupied.
		if (item.getTitle() != null && !item.getTitle().equalsIgnoreCase("")
				&& !item.getTitle().equalsIgnoreCase("null")) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		} else {
			holder.title.setVisibility(View.INVISIBLE);
		}

		if (item.getDate() != null && !item.getDate().equalsIgnoreCase("")
				&& !item.getDate().equalsIgnoreCase("null")) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(item.getDate());
		} else {
			holder.date.setVisibility(View.INVISIBLE);
		}

		// Empty URLs and those containing "missing.png" start no image load; a null URI cancels
		// the recycled row's load and clears its picture.
		if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("") &&  !item.getImageUrl().contains("missing.png")) {
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.image, displayOptions);
		} else ImageLoader.getInstance().displayImage(null, holder.image, displayOptions);

		return convertView;
	}
}
