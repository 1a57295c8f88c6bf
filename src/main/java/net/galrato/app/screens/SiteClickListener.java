/*
 * Opens the fragment's siteUrl in whatever activity handles ACTION_VIEW, after adding an http
 * scheme when the stored address has none.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the loaded site (owner.siteUrl); DefaultSiteClickListener is its def_ twin.
 */
final class SiteClickListener implements android.view.View.OnClickListener {

    final InfoFragment infoFragment;

    SiteClickListener(InfoFragment infoFragment)
    {
    	this.infoFragment = infoFragment;
    }

    public final void onClick(final View v)
    {
		String url = infoFragment.siteUrl;
		
		if (!url.startsWith("https://") && !url.startsWith("http://")){
		    url = "http://" + url;
		}
		
		Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		infoFragment.startActivity(openUrlIntent);
    }
}
