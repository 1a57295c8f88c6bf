/*
 * Image-loader listener for the product picture, driving imageSaved and the image block. On
 * completion it saves the bitmap through Vetrina_t1_detail.saveImage, which sets savedImage and
 * imageSaved, then shows imageShadow and runs fadeIn. VetrinaShareClickListener shares only while
 * imageSaved is true.
 */
package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class VetrinaImageLoadListener
  extends SimpleImageLoadingListener
{
  final Vetrina_t1_detail activity;
  
  VetrinaImageLoadListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onLoadingStarted(String imageUri, View view)
  {
    activity.imageSaved = false;
    // This callback hides the image block, while onLoadingFailed only clears imageSaved and leaves
    // visibility unchanged.
    activity.imageShadow.setVisibility(View.GONE);
  }
  
  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    // The save runs at most once per load, since a successful save sets imageSaved.
    if (!activity.imageSaved) {
      Vetrina_t1_detail.saveImage(activity, bitmap);
    }
    activity.imageShadow.setVisibility(View.VISIBLE);
    activity.imageShadow.startAnimation(activity.fadeIn);
  }
  
  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    activity.imageSaved = false;
  }
}
