/*
 * Opens a newsletter item's cached PDF in MuPDFActivity, or downloads it if the file is not cached
 * yet. The file is looked for under newsletter_cache/Docs inside the app files directory, with the
 * package name in the path. A download begins only when the device is connected and the static
 * NewsletterFragment.cacheRefreshed flag is clear. The flag is shared, so one running download
 * blocks new ones from any listener. ItemCancelClickListener later cancels through
 * fragment.holder.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;

import net.galrato.app.R;
import net.galrato.app.feed.Document;
import net.galrato.app.widgets.AutoScrollingTextView;

final class ItemOpenClickListener implements View.OnClickListener
{
	/* Reference to the fragment host */
	final NewsletterFragment fragment;
	private final Document item;
	private final ImageView icon;
	
	/* Constructor */
	ItemOpenClickListener(NewsletterFragment f, Document i, ImageView dI)
	{
		fragment = f;
		item = i;
		icon = dI;
	}
	
	@Override
    public final void onClick(View v)
    {
    	// This is the Docs directory that DocumentDownloadTask moves finished files into, so a file
    	// here counts as complete.
    	File f = new File(fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + item.getFileName());
    	// When the file exists it is always opened. When it is missing, the result depends on
    	// connectivity: a download while online, or a toast while offline.
    	if (f.exists())
    	{
    		Uri uri = Uri.fromFile(f);
    		if (uri != null)
    		{
    			Intent intent = new Intent(fragment.context, MuPDFActivity.class);
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.setData(uri);
    			fragment.context.startActivity(intent);
    		}
    	} else if (!f.exists() && fragment.networkChecker.isConnected())
        {
        	/* Ensures that no other download is running concurrently */
        	if (NewsletterFragment.cacheRefreshed == true) return;
        	else
        	{
        		fragment.downloadArea.setVisibility(View.VISIBLE);
        		fragment.titleView = (AutoScrollingTextView) fragment.host.getCustomView().findViewById(R.id.download_title);
                fragment.titleView.setText("Download di " + item.getName().toUpperCase() + ".pdf");
                // fragment.progressIndicator is filled in here because ItemCancelClickListener
                // resets it to zero when cancelling.
                fragment.progressIndicator = (ProgressBar) fragment.host.getCustomView().findViewById(R.id.download_progress_bar);
                fragment.cancelDownloadButton = (ImageView) fragment.host.getCustomView().findViewById(R.id.cancel_download_btn);
                fragment.cancelDownloadButton.setOnClickListener(new ItemCancelClickListener(this));
                
                // The holder replaces any earlier task reference, so the cancel listener always
                // cancels the task started here.
                fragment.holder = new DocumentDownloadTask(fragment, item, icon);
                NewsletterFragment.cacheRefreshed = true;
                fragment.holder.execute(new String[]{item.getPdfUrl()});
        	}
        } else if (!f.exists() && !fragment.networkChecker.isConnected())
        	Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }
}
