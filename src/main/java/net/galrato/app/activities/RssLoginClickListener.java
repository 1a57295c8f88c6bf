package net.galrato.app.activities;

import android.view.View;

/**
 * Both branches end with buildShareContent content sent to shareListener.
 */
final class RssLoginClickListener
  implements View.OnClickListener
{
  final Rss_t1_detail activity;
  
  RssLoginClickListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  // Logs in first when needed; the login callback then publishes.
  @Override
  public final void onClick(View view)
  {
    if (!com.b.a.a.e.b()) {
      com.b.a.a.e.a(activity.shareCallback);
    } else {
      com.b.a.a.e.a(activity.buildShareContent(), activity.shareListener);
    }
  }
}
