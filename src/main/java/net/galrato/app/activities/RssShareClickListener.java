package net.galrato.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.galrato.app.R;

final class RssShareClickListener
  implements View.OnClickListener
{
  final Rss_t1_detail activity;
  
  RssShareClickListener(Rss_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Nothing happens until an image file exists. The text is the news prefix, the app name, a
    // blank line and the feed title, with the saved JPEG attached.
    if (activity.imageSaved)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.fb_share_news) + activity.getResources().getString(R.string.app_name) + "\n\n" + activity.feedItem.getTitle());
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.savedImageFile));
      activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.app_share_chooser)));
    }
  }
}
