/*
 * Opens the page named by the def_facebook string resource in a viewing app.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.galrato.app.R;

final class DefaultFacebookClickListener implements View.OnClickListener {

    final InfoFragment owner;

    DefaultFacebookClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        String pageId = owner.getResources().getString(R.string.def_facebook);
        if (!pageId.startsWith("https://") && !pageId.startsWith("http://")) pageId = "http://" + pageId;
        
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageId));
        owner.startActivity(intent);
    }
}
