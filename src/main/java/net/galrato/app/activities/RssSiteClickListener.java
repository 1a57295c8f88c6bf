/*
 * Click listener on the feed detail screen; it opens the current item's link in whatever app
 * handles it.
 */
package net.galrato.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the feed item's link in the browser, as given.
 */
final class RssSiteClickListener
  implements View.OnClickListener
{
  final Rss_t1_detail activity;
  
  RssSiteClickListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The link is read at click time, so it follows whatever feedItem the activity holds then.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.feedItem.getLink())));
  }
}
