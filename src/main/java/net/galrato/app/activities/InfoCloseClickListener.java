/*
 * Click handler that closes the info detail screen by calling finish() on the activity it was
 * built with.
 */
package net.galrato.app.activities;

import android.view.View;

final class InfoCloseClickListener
  implements View.OnClickListener
{
  final Info_t1_detail activity;
  
  InfoCloseClickListener(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
