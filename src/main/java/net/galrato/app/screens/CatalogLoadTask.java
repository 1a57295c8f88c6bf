package net.galrato.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.galrato.app.R;

/** Refreshes the catalog in background and updates the fragment views with the result */
final class CatalogLoadTask extends AsyncTask
{
	/* Reference to the fragment host */
	final NewsletterFragment fragment;
	
	CatalogLoadTask(NewsletterFragment f)
	{
		fragment = f;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		// This runs off the main thread, so refreshCatalog must not touch views. Its outcome
		// reaches onPostExecute only through loadStatus and jsonText.
		fragment.refreshCatalog();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// When fragment.isAdded() is false, no view is touched, not even the loading indicator.
		if (!fragment.isAdded()) return;
		if (fragment.progressBar_loading.getVisibility() == View.VISIBLE) fragment.progressBar_loading.setVisibility(View.GONE);
		
		// Any value other than 1, 2 or 3 leaves the views as they are, apart from hiding the
		// loading indicator.
		switch (fragment.loadStatus)
		{
		/* Process error */
		case 1:
			/* Stops refreshing animation */
			fragment.refreshView.onRefreshComplete();
			/* Shows notification Toast to user */
			Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			break;
		/* Process empty */
		case 2:
			/* Clears the layout of components */
			fragment.linearLayout_screen.removeAllViews();
			/* Shows the notification text in case of empty area */
			if (!fragment.emptyMessage.isShown()) fragment.emptyMessage.setVisibility(View.VISIBLE);
			/* Resets the date & time formatter by user timezone, fetches device time for user feedback */
	    	fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
	    	fragment.dateFormat.setLenient(false);
	    	fragment.dateFormat.setTimeZone(TimeZone.getDefault());
	    	fragment.textView_sub.setText(fragment.dateFormat.format(new Date()));
			/* Stops the refreshing animation */
			fragment.refreshView.onRefreshComplete();
			/* Checks that API call succeeded */
			if (fragment.testo != null && !fragment.testo.equalsIgnoreCase("errore")) fragment.f.writeFile("sezione_vuota", fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/", "newsletter.json");
	    	// In the empty case the cache gets the "sezione_vuota" marker instead of the JSON, so
	    	// the stored file reflects an empty list rather than older items.
	    	break;
		/* Process complete */
		case 3:
			/* Hides the empty area notification text if needed */
			if (fragment.emptyMessage.isShown()) fragment.emptyMessage.setVisibility(View.GONE);
			/* Clears the layout of components */
			fragment.linearLayout_screen.removeAllViews();
			// A failure while populating is only printed. The timestamp, the end of the refresh
			// and the cache write still follow.
			try { /* Populates and displays the document grid view */
				fragment.populateGrid();
	    	} catch (Exception e) { e.printStackTrace(); }
			/* Resets the date & time formatter by user timezone, fetches device time for user feedback */
	    	fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
	    	fragment.dateFormat.setLenient(false);
	    	fragment.dateFormat.setTimeZone(TimeZone.getDefault());
	    	fragment.textView_sub.setText(fragment.dateFormat.format(new Date()));
			/* Stops the refreshing animation */
			fragment.refreshView.onRefreshComplete();
			/* Checks that API call succeeded */
			if (fragment.testo != null && !fragment.testo.equalsIgnoreCase("errore")) fragment.f.writeFile(fragment.testo, fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/", "newsletter.json");
	    	break;
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// The spinner is shown only when nothing is displayed yet, so existing content stays
		// visible during a refresh.
		if (fragment.linearLayout_screen.getChildCount() == 0) fragment.progressBar_loading.setVisibility(View.VISIBLE);
	}
}
