package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;

final class RssImageLoadListener
  implements com.a.a.b.a.e
{
  final Rss_t1_detail activity;
  
  RssImageLoadListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void a(View view)
  {
    // Both single-view callbacks clear imageSaved and hide the view, which keeps sharing disabled.
    activity.imageSaved = false;
    view.setVisibility(8);
  }
  
  @Override
  public final void a(View view, Bitmap bitmap)
  {
    // Only the first loaded bitmap is written; later loads reuse that file.
    if (!activity.imageSaved) {
      activity.saveImage(bitmap);
    }
    view.setVisibility(0);
    view.startAnimation(activity.slideDownAnimation);
  }
  
  @Override
  public final void b(View view)
  {
    activity.imageSaved = false;
    view.setVisibility(8);
  }
}
