/*
 * Cancels the running document download with interruption, clears the shared in-progress flag so
 * another tap can start one, and hides the reset progress area.
 */
package net.galrato.app.screens;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
    final DocumentClickListener listener;

    CancelDownloadListener(DocumentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.fragment.holder.cancel(true);
        NewsletterFragment.cacheRefreshed = false;
        listener.fragment.progressIndicator.setProgress(0);
        listener.fragment.downloadArea.setVisibility(View.GONE);
    }
}
