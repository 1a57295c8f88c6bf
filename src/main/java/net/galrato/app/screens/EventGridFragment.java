/*
 * Shows a pull-to-refresh grid of events that reads from one list shared with its adapter.
 * onCreateView wires up the grid, its listeners and the empty text. If eventi.json exists in the
 * files directory, it loads those events straight into the list, and it starts EventsLoadTask when
 * NetworkChecker reports a connection. fetchEventsFromServer is the blocking part: it requests the
 * events endpoint, parses every entry into fetchedEvents and leaves loadState at 1, 2 or 3.
 * onDestroy cancels a running task and clears this package's cache.
 */
package net.galrato.app.screens;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.galrato.app.R;
import net.galrato.app.activities.Splash_t1;
import net.galrato.app.adapters.EventAdapter;
import net.galrato.app.feed.EventItem;
import net.galrato.app.storage.ApiClient;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the events grid. Cached events are displayed first, then refreshed from the server when a
 * connection is available.
 */
public final class EventGridFragment extends Fragment
{
	/**
	 * Found in onCreateView, which attaches the adapter and the scroll, refresh and click
	 * listeners to it, so it is null until the view exists.
	 */
	PullToRefreshGridView gridView;
	/**
	 * Taken from inside the grid view's own hierarchy rather than from the fragment layout, so it
	 * is the text that belongs to that grid.
	 */
	TextView lastUpdatedText;
	TextView emptyView;
	ProgressBar progressBar;
	RelativeLayout root;
	
	/**
	 * Both pause flags are read only once, when onCreateView builds the PauseOnScrollListener;
	 * changing them later does not reach the listener already installed.
	 */
	boolean pauseOnScroll = true;
	boolean pauseOnFling = true;

	/**
	 * Set only by the one-argument constructor; onCreateView, loadEventsFromCache and onDestroy
	 * all call getApplicationContext on it.
	 */
	Context context;
	/**
	 * This same list instance is handed to EventAdapter, so every clear and add here changes the
	 * adapter's data.
	 */
	List events = new ArrayList();
	/** The entries of the last reply, which EventsLoadTask puts into events on the UI thread. */
	List fetchedEvents;
	/**
	 * One client serves every fetch, and fetchEventsFromServer calls reset on it before each
	 * request.
	 */
	ApiClient apiClient = new ApiClient();
	/* AsyncTask that loads the events from the server into the local object */
	EventsLoadTask loadTask;

	NetworkChecker connectionChecker;
	/**
	 * Created in onCreateView, so loadEventsFromCache and onDestroy both expect that method to
	 * have run first.
	 */
	FileStorage jsonCache;
	EventAdapter adapter;
	SimpleDateFormat dateFormat;

	// Variabili JSON
    JSONArray jsonArray = null;
    /**
     * Holds whichever text was read most recently, the cache file or the server reply, because
     * both loaders write it.
     */
    String json = null;
    /**
     * Set by fetchEventsFromServer: 1 means error or unparsable response, 2 means empty list, 3
     * means events loaded.
     */
    int loadState;
    
    /**
     * These fields are overwritten for every JSON entry and keep only the last entry's values.
     */
    String eventId, eventName, address, description, coverUrl, coverPreviewUrl, date, externalLink, region;
    /**
     * Boxed from Float.parseFloat, which throws NumberFormatException when a coordinate string is
     * not a number.
     */
    Float latitude, longitude;
	
	/**
	 * Reassigned for every entry; events keeps the references, so after a parse this field points
	 * at the last item built.
	 */
	EventItem event;
	
	
	
	
	/**
	 * Events fragment constructor
	 */
	public EventGridFragment() { }
	
	/**
	 * Events fragment constructor
	 */
	public EventGridFragment(Context context) { this.context = context; }
	
	/** METHOD TO LOAD THE SAVED JSON FROM eventi_cache IN THE INTERNAL STORAGE MEMORY */
	private final void loadEventsFromCache()
	{
		// The path puts a folder named after the package inside the files directory: for package
		// net.galrato.app it reads filesDir/net.galrato.app/eventi_cache/eventi.json.
		json = jsonCache.readFile(new File(context.getApplicationContext().getFilesDir() + "/"+ context.getApplicationContext().getPackageName() + "/eventi_cache/eventi.json"));
		// A missing file or the "sezione_vuota" marker shows the empty text instead of parsing.
		if (json == null || json.equalsIgnoreCase("sezione_vuota")) emptyView.setVisibility(View.VISIBLE);
		else
		{
        	// A JSONException from the parse or from a missing key is printed and stops the loop;
        	// entries added before it stay in events.
        	try {
            	jsonArray = new JSONArray(json);
            	if (jsonArray != null)
            	{
            		// events is emptied only after the text has parsed as an array, so text that
            		// does not parse leaves the previous items in place.
            		events.clear();
            		for (int i=0;i<jsonArray.length();i++)
            		{
            			JSONObject jObj = jsonArray.getJSONObject(i);

            			eventId = jObj.getString("id");
            			eventName = jObj.getString("name");
            			address = jObj.getString("address");
            			region = jObj.getString("region");
            			description = jObj.getString("description");
            			coverUrl = jObj.getString("cover_url");
            			coverPreviewUrl = jObj.getString("cover_preview_url");
            			// Coordinates are read with getString, which turns a JSON number into
            			// text, so both 45.1 and "45.1" parse to the same float.
            			latitude = Float.parseFloat(jObj.getString("latitude"));
            			longitude = Float.parseFloat(jObj.getString("longitude"));
            			date = jObj.getString("date");
            			externalLink = jObj.getString("external_link");
            			
            			event = new EventItem(eventId, eventName, address, region, description, coverUrl, coverPreviewUrl, latitude, longitude, date, externalLink);
            			
                		// The list is cleared first, so a view built again shows each entry once.
                		events.add(i, event);
            		}
            	} else Log.d("SEMINARI_LIST : ",  "null");
            	
			} catch (JSONException e ) { e.printStackTrace(); }
		}
	}

	/** Loads the events into the main events arraylist */
	public final void loadEvents() { (loadTask = new EventsLoadTask(this)).execute(new String[]{""}); }
	/** CONNECTS TO THE SERVER AND FETCHES THE EVENTS TO SHOW */
	public final void fetchEventsFromServer()
	{
		/** CONNECTS TO THE SERVER AND MAKES REQUEST */
    	apiClient.reset();
    	ArrayList params = new ArrayList();
    	// The reply is returned as a String by this call, so the request finishes inside it; a
    	// usable body is a JSON array of event objects.
    	json = apiClient.makeHttpRequest("http://www.app-platform.example/api/v1/YOUR_APP_ID/events","GET", params); 
    	
    	/**
         * CHECKS THE SERVER RESPONSE & SETS THE LOAD STATE
         */
    	if (json == null || json.equalsIgnoreCase("errore"))
    	{
    		// A null reply and the errore marker both end here, and no list is touched.
    		loadState = 1;
    		return;
    	}
    	
    	// Responses of up to 3 characters, such as "[]" (2 characters), are treated as an empty
    	// list.
    	if (json.length() <= 3)
    	{
    		// For example, "[]" (2 characters) or any 3-character body stops here without being
    		// parsed.
    		loadState = 2;
    		return;
    	}

    	Log.d("SEMINARI_LIST JSON: ", "> " + json );
    	
    	try {
        	// A body that is a JSON object rather than an array throws JSONException and ends at
        	// state 1.
        	jsonArray = new JSONArray(json);
        	
        	
        	if (jsonArray != null)
        	{
        		// The entries go into a list of their own; only loadState 3 puts them into events.
        		// A JSONException or a coordinate that is not a number ends with loadState 1.
        		fetchedEvents = new ArrayList();
        		for (int i=0;i<jsonArray.length();i++)
        		{

        			JSONObject jObj = jsonArray.getJSONObject(i);

        			eventId = jObj.getString("id");
        			eventName = jObj.getString("name");
        			address = jObj.getString("address");
        			region = jObj.getString("region");
        			description = jObj.getString("description");
        			coverUrl = jObj.getString("cover_url");
        			coverPreviewUrl = jObj.getString("cover_preview_url");
        			latitude = Float.parseFloat(jObj.getString("latitude"));
        			longitude = Float.parseFloat(jObj.getString("longitude"));
        			date = jObj.getString("date");
        			externalLink = jObj.getString("external_link");
        			
        			
        			event = new EventItem(eventId, eventName, address, region, description, coverUrl, coverPreviewUrl, latitude, longitude, date, externalLink);
            		
            		// Index i always equals the list size on that pass, because the list starts
            		// empty, so add(i, ...) appends.
            		fetchedEvents.add(i, event);
        		}
        		// The early return keeps the state-1 assignment after the try block from running.
        		loadState = 3;
        		return;
        	} else Log.d("SEMINARI LIST : ",  "null");
        	
		} catch (JSONException | NumberFormatException e ) 
		{
			e.printStackTrace();
		}
    	// Reached only after a JSONException, a NumberFormatException or a null array.
    	loadState = 1;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false; the view is returned and the framework attaches it.
		View v = inflater.inflate(R.layout.eventi_red04_t1_activity_master, container, false);
		// context is dereferenced here. The no-argument constructor leaves it null, so the
		// fragment must be built with the Context constructor.
		connectionChecker = new NetworkChecker(context.getApplicationContext());
		// Both helpers must exist before the cache and connection checks at the end of this method
		// run.
		jsonCache = new FileStorage();
		/* Initialises the pull to refresh gridView object in the activity & setting up the eventAdapter */
		gridView = (PullToRefreshGridView) v.findViewById(R.id.grid_event);
		// The adapter gets the application context, not the activity context passed to the
		// constructor.
		adapter = new EventAdapter(events, context.getApplicationContext());
		gridView.setAdapter(adapter);
		
		lastUpdatedText = (TextView) gridView.findViewById(R.id.pull_to_refresh_sub_text);
		

		root = (RelativeLayout) v.findViewById(R.id.root);
		emptyView = (TextView) v.findViewById(R.id.no_elem);
		// Splash_t1.boldTypeface is a static field, so this uses whatever that class has assigned
		// by the time the view is built.
		emptyView.setTypeface(Splash_t1.boldTypeface);
		// Starts hidden; within this class only loadEventsFromCache makes it visible.
		emptyView.setVisibility(View.GONE);
		
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		progressBar.setIndeterminate(true);
		// Starts hidden, and nothing in this class shows it again.
		progressBar.setVisibility(View.GONE);
		
		// Sets up the activity scroll & fling listeners 
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
		// Setting the refresh listener for the refreshView
		gridView.setOnRefreshListener(new EventsRefreshListener(this));
		// Setting the item click listener for the gridView
	    gridView.setOnItemClickListener(new EventItemClickListener(this));
	    
		
		// Same path that loadEventsFromCache reads.
		File f = new File(context.getApplicationContext().getFilesDir() + "/"+ context.getApplicationContext().getPackageName() + "/eventi_cache/eventi.json");
    	/* If there is no cached json file, fetches the events from the server;
    	 * otherwise shows the cached events first and then refreshes them from the server
    	 */
    	if (!f.exists())
    	{
    		/* Loads the events in a separate thread */
    		if (connectionChecker.isConnected()) loadEvents();
    	} else if (f.exists())
    	{
    		// Offline, only the cached events are shown. Offline with no cache, the list stays
    		// empty and the empty text stays hidden.
    		loadEventsFromCache();
    		/* Loads the events in a separate thread */
    		if (connectionChecker.isConnected()) loadEvents();
    	}

	    return v;
	}
	
	/**
	 * Expects onCreateView to have run, because jsonCache is created there, and expects context to
	 * be set so the package name can be read.
	 */
	@Override
	public final void onDestroy()
	{	
		/* Cancels async task */
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
		/* Clears cache */
		jsonCache.clearCache(context.getApplicationContext().getPackageName());
		// Only a task in the RUNNING state is cancelled. The cache for this package is then
		// cleared before the superclass call.
		super.onDestroy();
	}
}
