/*
 * Fetches directions text for the event detail screen off the UI thread. Back on the UI thread it
 * stores the parsed RouteResult in the activity's routeHelper and either calls plotRoute or shows
 * the error toast. The task holds the activity for its whole run.
 */
package net.galrato.app.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.galrato.app.R;
import net.galrato.app.location.RouteResult;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Raw AsyncTask: parameters and result travel as Object, and each method casts them back to
 * String.
 */
final class EventiRouteDownloadTask extends AsyncTask
{

	/**
	 * Fetches each URL in turn and joins the body lines with no separator, so line breaks are
	 * lost. A failure resets the result to empty, which drops text from earlier URLs, but later
	 * URLs still append.
	 */
	private static String downloadText(String urls[])
	{
		String str = "";
		String urlArray[] = urls;
		int count = urlArray.length;
		int index = 0;
		do
		{
			if (index >= count)
				break;
			String url = urlArray[index];
			// A new client is made for each URL; nothing is shared between requests.
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			try
			{
				InputStream inputstream = defaulthttpclient.execute(request).getEntity().getContent();
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
				String line;
				while ((line = bufferedreader.readLine()) != null)
					str = (new StringBuilder(String.valueOf(str))).append(line).toString();
			}
			catch (Exception exception)
			{
				str = "";
				Log.d("Parse", "ERRORE");
				exception.printStackTrace();
			}
			index++;
		} while (true);
		return str;
	}

	protected final Object doInBackground(Object params[])
	{
		// The cast works only because the caller passes a String[] to execute, which AsyncTask
		// hands through as this very array. Passing the strings separately would make an Object[],
		// and the cast would throw ClassCastException.
		return downloadText((String[])params);
	}

	/**
	 * Nothing is shown once the activity is finishing. An empty string means the download failed.
	 */
	protected final void onPostExecute(Object result)
	{
		// downloadText never returns null, so equals can be called without a null check.
		String routeData = (String)result;
		if (!activity.isFinishing())
		{
			// The end toast is shown before parsing, so a RouteResult that fails then also shows
			// the error toast.
			if (!routeData.equals(""))
			{
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_end), Toast.LENGTH_SHORT).show();
				activity.routeHelper = new RouteResult(routeData);
				// The route is stored before success is checked, so a failed parse still replaces
				// any previous routeHelper.
				if (activity.routeHelper.success)
				{
					activity.plotRoute();
					return;
				}
			}
			// Reached both for an empty download and for a route whose success is false.
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_error), Toast.LENGTH_SHORT).show();
		}
	}

	private EventiRouteDownloadTask(Eventi_t1_detail activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * The callers in this package pass (byte)0; the value is never read.
	 */
	EventiRouteDownloadTask(Eventi_t1_detail activity, byte ignored)
	{
		this(activity);
	}

	final Eventi_t1_detail activity;
}
