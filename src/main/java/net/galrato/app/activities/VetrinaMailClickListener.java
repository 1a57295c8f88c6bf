package net.galrato.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

final class VetrinaMailClickListener
  implements View.OnClickListener
{
  final Vetrina_t1_detail activity;
  
  VetrinaMailClickListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The recipient is always the def_contact_email resource, not InfoFragment.sharedContactEmail.
    String address = activity.getResources().getString(R.string.def_contact_email);
    Intent intent = new Intent("android.intent.action.SEND");
    // message/rfc822 targets mail apps. When none can handle it, a long toast explains instead.
    intent.setType("message/rfc822");
    intent.putExtra("android.intent.extra.EMAIL", new String[] { address });
    try
    {
      activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.app_mail_chooser)));
    }
    catch (ActivityNotFoundException exception)
    {
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_mail_app_supported), 1).show();
    }
  }
}
