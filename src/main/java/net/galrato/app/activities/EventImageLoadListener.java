/*
 * Tracks the loading of the event image through the activity's photoSaved flag. Starting or
 * failing a load clears the flag. A completed load passes the bitmap to saveBitmap and sets the
 * flag, and ShareImageListener checks that flag before it shares.
 */
package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class EventImageLoadListener
	extends SimpleImageLoadingListener
{

	EventImageLoadListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onLoadingStarted(String imageUri, View view)
	{
		activity.photoSaved = false;
	}

	/**
	 * Only the first bitmap after photoSaved was cleared is cached; setting the flag afterwards
	 * enables sharing.
	 */
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		if (!activity.photoSaved)
		{
			activity.saveBitmap(bitmap);
			activity.photoSaved = true;
		}
	}

	/**
	 * After a failure, sharing stays disabled until a later load completes.
	 */
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		activity.photoSaved = false;
	}

	final Eventi_t1_detail activity;
}
