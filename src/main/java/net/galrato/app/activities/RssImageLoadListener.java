/*
 * Image-loader listener for the RSS detail picture. Start and failure reset imageSaved and hide
 * the target view. Completion saves the bitmap through saveImage unless it is already saved, then
 * shows the view and runs slideDownAnimation. RssShareClickListener acts only while imageSaved is
 * true.
 */
package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class RssImageLoadListener
  extends SimpleImageLoadingListener
{
  final Rss_t1_detail activity;
  
  RssImageLoadListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onLoadingStarted(String imageUri, View view)
  {
    activity.imageSaved = false;
    view.setVisibility(View.GONE);
  }
  
  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    if (!activity.imageSaved) {
      activity.saveImage(bitmap);
    }
    view.setVisibility(View.VISIBLE);
    view.startAnimation(activity.slideDownAnimation);
  }
  
  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    activity.imageSaved = false;
    view.setVisibility(View.GONE);
  }
}
