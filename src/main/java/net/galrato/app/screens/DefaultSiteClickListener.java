/*
 * When the info screen's site button is tapped, opens the def_site resource address in a viewing
 * app.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.galrato.app.R;

final class DefaultSiteClickListener implements android.view.View.OnClickListener {

    final InfoFragment infoFragment;

    DefaultSiteClickListener(InfoFragment infoFragment)
    {
    	this.infoFragment = infoFragment;
       
    }

    public final void onClick(final View v)
    {
		// Reads def_site, not the loaded siteUrl.
		String url = infoFragment.getResources().getString(R.string.def_site);
		
		if (!url.startsWith("https://") && !url.startsWith("http://")){
		    url = "http://" + url;
		}
		
		Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		infoFragment.startActivity(openUrlIntent);
		 
        
    }
}
