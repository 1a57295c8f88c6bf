/*
 * Shows the info screen's resetButton after each edit when addressBar is non-empty and not exactly
 * the current_position string. Otherwise it hides the button with GONE, which includes the moment
 * the field is emptied. The before and during callbacks do nothing.
 */
package net.galrato.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.galrato.app.R;

final class InfoAddressTextWatcher
  implements TextWatcher
{
  final Info_t1_detail activity;
  
  InfoAddressTextWatcher(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    if ((activity.addressBar.getText().length() > 0) && (!activity.addressBar.getText().toString().equals(activity.getResources().getString(R.string.current_position)))) {
      activity.resetButton.setVisibility(View.VISIBLE);
    } else {
      activity.resetButton.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
