/*
 * Only onAnimationStart acts: it makes the RSS screen's detailImage visible as soon as the
 * animation it is attached to begins. End and repeat events are ignored.
 */
package net.galrato.app.activities;

import android.view.View;
import android.view.animation.Animation;

final class RssAnimationListener
  implements Animation.AnimationListener
{
  final Rss_t1_detail activity;
  
  RssAnimationListener(Rss_t1_detail detail)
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
    activity.detailImage.setVisibility(View.VISIBLE);
  }
}
