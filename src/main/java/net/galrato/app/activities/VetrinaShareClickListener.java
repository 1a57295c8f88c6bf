package net.galrato.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.galrato.app.R;

final class VetrinaShareClickListener
  implements View.OnClickListener
{
  final Vetrina_t1_detail activity;
  
  VetrinaShareClickListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (activity.imageSaved)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      // The text joins fb_share_vetrina and app_name, then the title, the description, and
      // fb_share_price_vetrina plus the price, with blank lines between. A price of 12 makes the
      // text end in "12 €".
      intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.fb_share_vetrina) + activity.getResources().getString(R.string.app_name) + "\n\n" + activity.product.getTitle() + "\n\n" + activity.product.getDescription() + "\n\n" + activity.getResources().getString(R.string.fb_share_price_vetrina) + activity.product.getPrice() + " \u20ac");
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.savedImage));
      activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.app_share_chooser)));
    }
  }
}
