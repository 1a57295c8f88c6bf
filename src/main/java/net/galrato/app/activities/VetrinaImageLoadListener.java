package net.galrato.app.activities;

import android.graphics.Bitmap;
import android.view.View;

final class VetrinaImageLoadListener
  implements com.a.a.b.a.e
{
  final Vetrina_t1_detail activity;
  
  VetrinaImageLoadListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void a(View view)
  {
    activity.imageSaved = false;
    // This callback hides the image block, while b only clears imageSaved and leaves visibility
    // unchanged.
    activity.imageShadow.setVisibility(8);
  }
  
  @Override
  public final void a(View view, Bitmap bitmap)
  {
    // Only the first loaded bitmap is saved, so repeated loads keep the same file.
    if (!activity.imageSaved) {
      Vetrina_t1_detail.saveImage(activity, bitmap);
    }
    activity.imageShadow.setVisibility(0);
    activity.imageShadow.startAnimation(activity.fadeIn);
  }
  
  @Override
  public final void b(View view)
  {
    activity.imageSaved = false;
  }
}
