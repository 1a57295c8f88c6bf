/*
 * Click handler for the event screen's address field. It empties addressEditText only when the
 * text contains the current_position or no_address_avaible string, so placeholder text is cleared
 * and an address the user typed is kept.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.R;

final class EventiAddressClearClickListener
  implements View.OnClickListener
{
  final Eventi_t1_detail activity;
  
  EventiAddressClearClickListener(Eventi_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    if ((activity.addressEditText.getText().toString().contains(activity.getResources().getString(R.string.current_position))) || (activity.addressEditText.getText().toString().contains(activity.getResources().getString(R.string.no_address_avaible)))) {
      activity.addressEditText.setText("");
    }
  }
}
