/*
 * Click handler that empties addressBar on every tap, without the placeholder check that
 * InfoAddressClearClickListener makes.
 */
package net.galrato.app.activities;

import android.view.View;

final class InfoClearClickListener
  implements View.OnClickListener
{
  final Info_t1_detail activity;
  
  InfoClearClickListener(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.addressBar.setText("");
  }
}
