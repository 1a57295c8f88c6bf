/*
 * Opens a calendar edit screen for the shown event. A click builds an ACTION_EDIT intent with the
 * calendar event item type and puts in the event's title, description, address as eventLocation,
 * allDay set true and the event date under the duration key.
 */
package net.galrato.app.activities;

import android.content.Intent;
import android.view.View;

final class CalendarEventListener implements View.OnClickListener
{

	CalendarEventListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", activity.eventItem.getTitle());
		intent.putExtra("description", activity.eventItem.getDescription());
		intent.putExtra("eventLocation", activity.eventItem.getAddress());
		intent.putExtra("allDay", true);
		intent.putExtra("duration", activity.eventItem.getDate());
		activity.startActivity(intent);
	}

	final Eventi_t1_detail activity;
}
