package net.galrato.app.screens;

import android.view.View;

final class ItemCancelClickListener implements View.OnClickListener
{
	/* Reference to the listener creator */
	final ItemOpenClickListener openListener;
	
	/* Constructor */
	ItemCancelClickListener(ItemOpenClickListener oL)
	{
		openListener = oL;
	}
	
	@Override
    public final void onClick(View v)
    {
    	// Clears the static flag after cancelling so the next tap can start a download. The
    	// partial file stays in DocsTemp.
    	openListener.fragment.holder.cancel(true);
    	NewsletterFragment.cacheRefreshed = false;
    	/* Resets the progress bar level */
        openListener.fragment.progressIndicator.setProgress(0);
        /* Hides the download view */
        openListener.fragment.downloadArea.setVisibility(View.GONE);
    }
}
