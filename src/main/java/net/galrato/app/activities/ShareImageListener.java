package net.galrato.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.galrato.app.R;

final class ShareImageListener implements View.OnClickListener
{

	ShareImageListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		// Clicks are ignored until EventImageLoadListener has cached the event image and set
		// photoSaved.
		if (activity.photoSaved)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			// The share text is the share prefix, app name, newline, address label with the
			// upper-cased location, date label with duration, a blank line, then the description.
			// getAddress() must not be null here.
			intent.putExtra(Intent.EXTRA_TEXT, (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.fb_share_eventi)))).append(activity.getResources().getString(R.string.app_name)).append("\n ").append(activity.getResources().getString(R.string.fb_share_eventi_address)).append(" ").append(activity.eventItem.getAddress().toUpperCase()).append(" ").append(activity.getResources().getString(R.string.fb_share_eventi_date)).append(" ").append(activity.eventItem.getDate()).append("\n\n").append(activity.eventItem.getDescription()).toString());
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.savedFile));
			activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.app_share_chooser)));
		}
	}

	final Eventi_t1_detail activity;
}
