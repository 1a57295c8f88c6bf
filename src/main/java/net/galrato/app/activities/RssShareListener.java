/*
 * Subclass of c.d that only keeps a reference to the RSS detail activity.
 */
package net.galrato.app.activities;

final class RssShareListener
  extends com.b.a.a.c.d
{
  final Rss_t1_detail activity;
  
  RssShareListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
}
