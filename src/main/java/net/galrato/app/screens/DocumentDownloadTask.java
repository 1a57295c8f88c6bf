/*
 * Runs one document download for NewsletterFragment. doInBackground streams the URL into DocsTemp
 * under the document's file name and publishes percent progress to the fragment's progress bar.
 * onPostExecute, on the UI thread, compares the saved length with the expected size, moves a
 * complete file into Docs and shows the icon. Either way it then clears the bar, hides the
 * download area and resets NewsletterFragment.cacheRefreshed. execute must get the URL inside a
 * String array.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.galrato.app.R;
import net.galrato.app.feed.Document;

/** Downloads the PDF into the DocsTemp directory and moves it to the Docs directory when complete */
final class DocumentDownloadTask extends AsyncTask
{
	/* Reference to the fragment host */
	final NewsletterFragment fragment;
	
	/* STREAMS */
	InputStream input;
	/**
	 * The streams are fields, but only downloadDocument opens and closes them.
	 */
	FileOutputStream output;
	
	/* Variable TO HOLD TOTAL FILE SIZE */
	int totalBytes = 0;
	int received = 0;
	
	/**
	 * item and icon are fixed for the task, and AsyncTask allows a single execute per instance.
	 */
	Document item;
	ImageView icon;
	
	/**
	 * f supplies the context, progressIndicator and downloadArea; dI is the icon made visible on
	 * success.
	 */
	public DocumentDownloadTask(NewsletterFragment f, Document i, ImageView dI)
	{
		fragment = f;
		item = i;
		icon = dI;
	}
	
	/* Downloads the pdf file into the DocsTemp directory, returning its file name and expected size */
	private final String[] downloadDocument(String... params)
	{
		// Holds the file name and the expected byte count. If an exception is thrown before they
		// are set, the entries stay null, and parseInt in onPostExecute then fails and shows the
		// error toast.
		String[] str = new String[2];
	    int count;
	    try
	    {
			/* Sets the initialisation parameters */
	        URL url = new URL(params[0]);
	        // An https URL gives HttpsURLConnection, a subclass, so the cast holds for both
	        // schemes; any other scheme throws ClassCastException, which the catch handles.
	        HttpURLConnection c = (HttpURLConnection) url.openConnection();
	        c.setRequestMethod("GET");
	        // No request body, so the request stays a GET.
	        c.setDoOutput(false);
	        c.connect();
	        /* Setting the path to the DocsTemp directory */
			String path = fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/DocsTemp/";
			// mkdirs returns false when the folder already exists; that result is ignored.
			File dir = new File(path);
			dir.mkdirs();
			// FileOutputStream truncates an existing file of this name, so a repeated download
			// starts from zero.
			File file = new File(dir, item.getFileName());
			
			output = new FileOutputStream(file);
			input = c.getInputStream();
			byte[] data = new byte[1024];
			long total = 0;
			
			/* GETS TOTAL DOWNLOAD FILE SIZE */
			totalBytes = c.getContentLength();
			// Both entries are set only after the connection and the file have opened.
			str[0] = item.getFileName();
			str[1] = Integer.toString(totalBytes);
			
			/* Downloads the pdf in chunks which is read in the input stream */
			while ((count = input.read(data)) > 0 && !isCancelled())
			{
	            /* Updates the count of received bytes */
				total += count;
	            /* Updates and publish progress of the download */
				long mult = 100L;
				// The product is computed in long, so large files cannot overflow int. For
				// example, 512000 of 2048000 bytes gives 25.
				publishProgress(new Integer[]{(int) (mult*total/totalBytes)});
	            /* Method TO WRITE RECEIVED DATA */
				output.write(data, 0, count);
			}
	        /* Flushes FileOutputStream */
			output.flush();
	        /* Closes FileOutputStream */
			output.close();
	        /* Closes InputStream */
			input.close();
			// With no content length (-1), the expected size is what the whole stream gave.
			if (totalBytes < 0) str[1] = Long.toString(total);
			// After a cancel, AsyncTask passes this value to onCancelled rather than
			// onPostExecute, so none of the cleanup there runs.
			return str;
		} catch (Exception e) { Log.e("Error Download PDF: ", e.toString());  }
	    // Reached only after an exception, with whatever entries were set before it.
	    return str;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		// Works because execute received a String array, which AsyncTask passes through unchanged.
		return downloadDocument((String[])params);
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Adds nothing to the default behavior.
		super.onPreExecute();
	}
	
	@Override
    protected final void onProgressUpdate(Object... values)
    {
		// publishProgress was given an Integer array, so values is that array and the cast holds.
		Integer[] progress = (Integer[]) values;
        /* Sets current progress to progress bar */
		fragment.progressIndicator.setProgress(progress[0]);
    }
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// A null data[0] makes the path end in "null", and a null data[1] makes parseInt throw,
		// which shows the error toast.
		String[] data = (String[]) result;
		File file = new File(fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/DocsTemp/" + data[0]);
		// Expected 2048000 with 2048000 on disk moves the file; a short file of 1024000 bytes
		// fails the check and shows the error toast.
		try {
			/* Checks that filesize is the one expected */     	
			if(file.length() == Integer.parseInt(data[1]))
			{
				// The final folder mirrors DocsTemp under the same package-named cache directory.
				String path = fragment.context.getApplicationContext().getFilesDir() + "/"+ fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/";
				File dir = new File(path);
				dir.mkdirs();
				// The move makes the file visible to the open listeners. If the move fails, the
				// file stays in DocsTemp and the download runs again on the next tap.
				file.renameTo(new File(dir, data[0]));
				file.delete();
	            /* Shows the icon on download complete */
				icon.setVisibility(View.VISIBLE);
			} else Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.doc_download_error), Toast.LENGTH_SHORT).show();
	    } catch(Exception e) { Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.doc_download_error), Toast.LENGTH_SHORT).show(); }
    	/* Resets the progress bar level */
        fragment.progressIndicator.setProgress(0);
        // Releases the single-download guard so another item can be downloaded.
        NewsletterFragment.cacheRefreshed = false;  
        // Runs on every outcome, after the move or the error toast.
        fragment.downloadArea.setVisibility(View.INVISIBLE);
	}
}
