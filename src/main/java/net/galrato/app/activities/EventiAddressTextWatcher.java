/*
 * Keeps the event screen's clearButton in step with addressEditText. After every edit it shows the
 * button when the field is non-empty and not exactly the current_position string, and hides it
 * with GONE otherwise. For example, one typed letter shows it, while text equal to
 * current_position hides it.
 */
package net.galrato.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.galrato.app.R;

final class EventiAddressTextWatcher
  implements TextWatcher
{
  final Eventi_t1_detail activity;
  
  EventiAddressTextWatcher(Eventi_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    if ((activity.addressEditText.getText().length() > 0) && (!activity.addressEditText.getText().toString().equals(activity.getResources().getString(R.string.current_position)))) {
      activity.clearButton.setVisibility(View.VISIBLE);
    } else {
      activity.clearButton.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
