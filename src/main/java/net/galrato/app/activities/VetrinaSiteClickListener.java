/*
 * Click listener on the showcase detail screen; it opens the product's site link in a viewing app.
 */
package net.galrato.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the product's site link in the browser, as given.
 */
final class VetrinaSiteClickListener
  implements View.OnClickListener
{
  final Vetrina_t1_detail activity;
  
  VetrinaSiteClickListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The URL is read at click time from the activity's current product.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.product.getSiteUrl())));
  }
}
