/*
 * Opens the event detail screen for a tapped grid cell. The position is resolved to an EventItem
 * through the fragment's adapter, put into the intent under the "event_item" key, and started from
 * the fragment.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.galrato.app.activities.Eventi_t1_detail;
import net.galrato.app.feed.EventItem;

/**
 * Listener that handles the grid clicks 
 */
final class EventItemClickListener implements AdapterView.OnItemClickListener
{
	final EventGridFragment fragment;
	
	EventItemClickListener(EventGridFragment f) { fragment = f; }

	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		EventItem item = fragment.adapter.getEvent(position);
		/* Starts the corresponding activity */
		Intent intent = new Intent(fragment.context.getApplicationContext(), Eventi_t1_detail.class);
		intent.putExtra("event_item", item);
		fragment.startActivity(intent);
    }
}
