package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;

final class EventImageLoadListener
	implements com.a.a.b.a.e
{

	EventImageLoadListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void a(View view)
	{
		activity.photoSaved = false;
	}

	/**
	 * Only the first bitmap after imageLoaded was cleared is cached; setting the flag afterwards
	 * enables sharing.
	 */
	public final void a(View view, Bitmap bitmap)
	{
		if (!activity.photoSaved)
		{
			activity.saveBitmap(bitmap);
			activity.photoSaved = true;
		}
	}

	public final void b(View view)
	{
		activity.photoSaved = false;
	}

	final Eventi_t1_detail activity;
}
