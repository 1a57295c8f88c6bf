/*
 * Listener for the product screen's fadeIn animation, which makes imageShadow visible when the
 * animation starts. End and repeat events are ignored. VetrinaImageLoadListener also sets VISIBLE
 * just before it starts fadeIn.
 */
package net.galrato.app.activities;

import android.view.View;
import android.view.animation.Animation;

final class VetrinaAnimationListener
  implements Animation.AnimationListener
{
  final Vetrina_t1_detail activity;
  
  VetrinaAnimationListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {}
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    activity.imageShadow.setVisibility(View.VISIBLE);
  }
}
