package net.galrato.app.activities;

/**
 * Publishes the feed item content from buildShareContent through shareListener.
 */
final class RssShareCallback
  implements com.b.a.a.c.b
{
  final Rss_t1_detail activity;
  
  RssShareCallback(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void a()
  {
    com.b.a.a.e.a(activity.buildShareContent(), activity.shareListener);
  }
}
