/*
 * Mail button handler that opens a chooser for a message addressed to the shared contact email.
 */
package net.galrato.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;
import net.galrato.app.screens.InfoFragment;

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
    // The recipient is the shop's address that the info page stored, the one the screen checks.
    String address = InfoFragment.sharedContactEmail;
    Intent intent = new Intent(Intent.ACTION_SEND);
    // message/rfc822 is the usual MIME type for email, so the chooser lists mail apps.
    intent.setType("message/rfc822");
    // EXTRA_EMAIL takes an array, here with a single recipient.
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
    try
    {
      activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.app_mail_chooser)));
    }
    catch (ActivityNotFoundException exception)
    {
      // When no app can handle the intent, a long toast shows no_mail_app_supported instead of
      // letting the exception escape.
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_mail_app_supported), Toast.LENGTH_LONG).show();
    }
  }
}
