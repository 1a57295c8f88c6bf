/*
 * Route download for the place detail screen. doInBackground fetches the URLs passed to execute
 * and joins their text. onPostExecute, on the UI thread, stores the parsed route in the activity's
 * route field and calls drawRoute only when the parse succeeded. The typed AsyncTask needs no
 * casts.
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
 * Downloads route text off the UI thread and parses it into RouteResult. Every failure ends in the
 * error toast.
 */
final class InfoRouteDownloadTask
  extends AsyncTask<String, Void, String>
{
  /**
   * The detail activity that receives the route; it is held until the task ends.
   */
  final Info_t1_detail activity;
  
  private InfoRouteDownloadTask(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  /**
   * The byte argument is ignored; it only selects this constructor.
   */
  InfoRouteDownloadTask(Info_t1_detail detail, byte unused)
  {
    this(detail);
  }
  
  /**
   * Static and touches no views, so it can run on the background thread.
   */
  private static String downloadText(String... urls)
  {
    // Responses from all URLs are appended into one string, and lines are joined with no
    // separator.
    String result = "";
    for (String url : urls)
    {
      // A new client is made for each URL, and none is reused across the loop.
      DefaultHttpClient client = new DefaultHttpClient();
      HttpGet request = new HttpGet(url);
      try
      {
        InputStream content = client.execute(request).getEntity().getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(content));
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          result = result + line;
        }
      }
      catch (Exception exception)
      {
        // A failed URL discards everything collected so far. With URLs A and B, if A fails, only
        // B's text remains.
        result = "";
        Log.d("Parse", "ERRORE");
        exception.printStackTrace();
      }
    }
    return result;
  }
  
  @Override
  protected final String doInBackground(String... urls)
  {
    // urls is exactly the array given to execute.
    return downloadText(urls);
  }
  
  @Override
  protected final void onPostExecute(String response)
  {
    // Results that arrive after the activity began finishing are dropped silently.
    if (!activity.isFinishing()) {
      // downloadText never returns null, and equalsIgnoreCase with an empty string matches only an
      // empty string, so this is a plain emptiness test.
      if ((response != null) && (!response.equalsIgnoreCase("")))
      {
        // The end toast shows before parsing, so it appears even when the route reports failure.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_end), Toast.LENGTH_SHORT).show();
        // Stored before success is checked, so a failed parse still replaces any earlier route on
        // the activity.
        activity.route = new RouteResult(response);
        if (activity.route.success) {
          activity.drawRoute();
        } else {
          Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_error), Toast.LENGTH_SHORT).show();
        }
      }
      else
      {
        // The empty-download case shows the same error toast as a failed parse.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.calcolo_percorso_error), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
