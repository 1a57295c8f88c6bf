/*
 * On click, builds a view intent from owner.twitterUrl and starts it through the owning fragment.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the loaded Twitter page (owner.twitterUrl); DefaultTwitterClickListener is its def_ twin.
 */
final class TwitterClickListener implements View.OnClickListener {

    final InfoFragment owner;

    TwitterClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        String pageId = owner.twitterUrl;
        if (!pageId.startsWith("https://") && !pageId.startsWith("http://")) pageId = "http://" + pageId;
        
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageId));
        owner.startActivity(intent);
    }
}
