/*
 * Fetches route text over HTTP on a background thread, then turns it into a RouteResult on the
 * main thread and stores it on the InfoFragment the task was built with. doInBackground reads
 * every URL passed to execute, in order, and returns all their lines joined together.
 * onPostExecute first checks that the fragment is still attached. It then shows a finished or an
 * error toast, and calls drawRoute only when the parsed route reports success.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.galrato.app.R;
import net.galrato.app.location.RouteResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the text at each given URL in the background, then builds a RouteResult from it on the
 * host fragment.
 */
final class RouteTask extends AsyncTask {

	RouteTask(InfoFragment fragment) {
		host = fragment;
	}

	@Override
	protected final Object doInBackground(Object... sUrl) {
		String result = "";
		// Responses from all URLs are joined into one string with no separator between lines. Any
		// exception resets the result to empty, dropping text already read from earlier URLs.
		for (String curStr : (String[]) sUrl) {

			// A new client is made for each URL, so no connection or state carries over between
			// the requests.
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(curStr);
			try {
				HttpResponse execute = client.execute(httpGet);
				InputStream content = execute.getEntity().getContent();

				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				String s = "";
				while ((s = buffer.readLine()) != null) {
					result += s;
				}

			} catch (Exception e) {
				result = "";
				Log.d("Parse", "ERRORE");
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object res) {

		String result = (String) res;

		// Fragment.getResources needs an attached fragment, so a task that finishes after the
		// fragment was removed does nothing at all.
		if (host.isAdded()) {
			// An empty result is how a failed download reaches this point, so it falls through to
			// the error toast.
			if (!result.equals("")) {
				Toast.makeText(host.context.getApplicationContext(),host. getResources()
						.getString(R.string.calcolo_percorso_end), Toast.LENGTH_SHORT).show();
				host.route = new RouteResult(result);

				// Only a valid route is drawn; an invalid one still ends with the error
				// toast below.
				if (host.route.success) {

					host.drawRoute();
					return;
				}
			}
			Toast.makeText(
					host.context.getApplicationContext(),
					host.getResources().getString(R.string.calcolo_percorso_error),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * The route field and drawRoute of this fragment are written and called only from
	 * onPostExecute, which runs on the main thread.
	 */
	final InfoFragment host;
}
