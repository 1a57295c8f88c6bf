/*
 * Click handler for the info screen's address bar. It empties addressBar only when the text
 * contains the current_position or no_address_avaible string, so an address the user typed is
 * kept.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.R;

final class InfoAddressClearClickListener
  implements View.OnClickListener
{
  final Info_t1_detail activity;
  
  InfoAddressClearClickListener(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    if ((activity.addressBar.getText().toString().contains(activity.getResources().getString(R.string.current_position))) || (activity.addressBar.getText().toString().contains(activity.getResources().getString(R.string.no_address_avaible)))) {
      activity.addressBar.setText("");
    }
  }
}
