/*
 * Runs an events refresh for an EventGridFragment: onPreExecute may show the progress bar,
 * doInBackground calls the fragment's fetchEventsFromServer off the main thread, and
 * onPostExecute, back on the main thread, reads the fragment's loadState to update the grid, empty
 * view, last-updated label and JSON cache. The task keeps no state of its own beyond the fragment
 * reference, and onPostExecute relies on loadState, fetchedEvents and json as that call leaves
 * them.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.galrato.app.R;

final class EventsLoadTask extends AsyncTask {
    
    final EventGridFragment eventsFragment;
    
    EventsLoadTask( EventGridFragment eventFragment)
    {
    	eventsFragment = eventFragment;
       
    }


    protected final Object doInBackground(Object params[])
    {
      eventsFragment.fetchEventsFromServer();
        return null;
    }
    protected final void onPostExecute(Object result)
    {
    	// Nothing is touched unless isAdded() is true, including the progress bar.
    	if(eventsFragment.isAdded()) {
        if(eventsFragment.progressBar.getVisibility() == View.VISIBLE)
            eventsFragment.progressBar.setVisibility(View.GONE);
        // Value 1 ends the refresh and shows the server error toast, keeping the old list; 2
        // empties the list and caches a fixed marker text in place of JSON; 3 swaps in
        // fetchedEvents. Any other value only hides the progress bar.
        switch(eventsFragment.loadState)
        {
        case 1:
        	eventsFragment.gridView.onRefreshComplete();
            Toast.makeText(eventsFragment.context.getApplicationContext(), eventsFragment.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        	
        	break;

        case 2:
            eventsFragment.events.clear();
            if(!eventsFragment.emptyView.isShown())
            	eventsFragment.emptyView.setVisibility(View.VISIBLE);
            
            
            
            // The label shows the refresh time as weekday, day, month, year and a 12-hour clock
            // with an AM/PM marker, in the device's default time zone.
            eventsFragment.dateFormat = new SimpleDateFormat( "EEE d MMM , yyyy hh:mm:ss a" );
            eventsFragment.dateFormat.setLenient(false);
            
            eventsFragment.dateFormat.setTimeZone(TimeZone.getDefault());
            
            eventsFragment.lastUpdatedText.setText(eventsFragment.dateFormat.format(new Date()));
    		
            eventsFragment.gridView.onRefreshComplete();
            	
            	 eventsFragment.jsonCache.writeFile("sezione_vuota", eventsFragment.context.getApplicationContext().getFilesDir() + "/" + eventsFragment.context.getApplicationContext().getPackageName() + "/eventi_cache/", "eventi.json");
                 eventsFragment.adapter.notifyDataSetChanged();
            
            break;

        case 3:
        	eventsFragment.events.clear();
        	eventsFragment.events.addAll(eventsFragment.fetchedEvents);
            if(eventsFragment.emptyView.isShown())
            	eventsFragment.emptyView.setVisibility(View.GONE);
            
            
            eventsFragment.dateFormat = new SimpleDateFormat( "EEE d MMM , yyyy hh:mm:ss a" );
            eventsFragment.dateFormat.setLenient(false);
            
            eventsFragment.dateFormat.setTimeZone(TimeZone.getDefault());
            
            eventsFragment.lastUpdatedText.setText(eventsFragment.dateFormat.format(new Date()));
    		
            eventsFragment.gridView.onRefreshComplete();
           
            // The cache is written only for a non-null body that is not the text errore in any
            // letter case, and the adapter is notified only inside this branch, after events has
            // already been replaced.
            if (eventsFragment.json != null && !eventsFragment.json.equalsIgnoreCase("errore")) {

                eventsFragment.jsonCache.writeFile(eventsFragment.json, eventsFragment.context.getApplicationContext().getFilesDir() + "/" + eventsFragment.context.getApplicationContext().getPackageName() + "/eventi_cache/", "eventi.json");
                eventsFragment.adapter.notifyDataSetChanged();

            }
            break;
        
        }
    }
 }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The bar appears only when the adapter holds nothing yet; a refresh over items already
        // shown raises no progress bar.
        if(eventsFragment.adapter.isEmpty())
        eventsFragment.progressBar.setVisibility(View.VISIBLE);
    	
    }
}
