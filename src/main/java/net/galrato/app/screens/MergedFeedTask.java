/*
 * Runs NewsFragment.fetchMergedFeeds off the UI thread, then applies the outcome that the fetch
 * left in fragment.mergedState. State 1 ends the refresh with a server-error toast, 2 means no
 * entries and 3 brings new entries; any other value only hides the loading bar. On 3 the whole
 * merged list is serialized to rss_merged.obj under rss_cache, and an empty fresh load deletes
 * that file, so the stored copy follows what is shown.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.galrato.app.R;

final class MergedFeedTask extends AsyncTask<Object, Object, Object> {
    final NewsFragment fragment;

    MergedFeedTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        fragment.fetchMergedFeeds();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Views are touched only when fragment.isAdded() returns true; otherwise the fetched data stays
        // in the fragment unused.
        if (fragment.isAdded()) {
            // This runs before the switch, so every outcome, unknown states included, removes the
            // first-load spinner.
            if (fragment.loadingBar.getVisibility() == View.VISIBLE) fragment.loadingBar.setVisibility(View.GONE);
            switch (fragment.mergedState) {
                case 1:
                    fragment.mergedList.onRefreshComplete();
                    Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // No older entries in append mode: the list, its label and the cache stay.
                    if (fragment.appendMode) {
                        fragment.mergedList.onRefreshComplete();
                        break;
                    }
                    // A fresh load that finds nothing empties the list and deletes the cached
                    // copy, so stale entries do not come back.
                    fragment.mergedFeeds.clear();
                    if (! fragment.emptyView.isShown()) fragment.emptyView.setVisibility(View.VISIBLE);
                    // The pattern uses 12-hour hh with the a marker: 14:05:09 prints as 02:05:09
                    // followed by PM in an English locale.
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.mergedSubText.setText(fragment.dateFormat.format(new Date()));
                    fragment.mergedList.onRefreshComplete();
                    File file = new File(fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/rss_cache/" + "rss_merged.obj");
                    if (file.exists()) file.delete();
                    fragment.mergedAdapter.notifyDataSetChanged();
                    fragment.filterLabel.setText("");
                    break;
                case 3:
                    // A fresh load replaces the list; in append mode the entries go at the end.
                    if (! fragment.appendMode) fragment.mergedFeeds.clear();
                    fragment.mergedFeeds.addAll(fragment.fetchedMergedFeeds);
                    if (fragment.emptyView.isShown()) fragment.emptyView.setVisibility(View.GONE);
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.mergedSubText.setText(fragment.dateFormat.format(new Date()));
                    fragment.mergedList.onRefreshComplete();
                    // In append mode this holds the old entries plus the new ones, so the file
                    // stores the whole list, not just the last page.
                    List list = fragment.mergedFeeds;
                    String cacheDir = fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/rss_cache/";
                    // Serialize the merged feed list into the cache directory
                    try {
                        File dir = new File(cacheDir);
                        dir.mkdirs();
                        File cacheFile = new File(dir, "rss_merged.obj");
                        ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                        stream.writeObject(list);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        Log.v("Salvataggio : ", e.getMessage());
                        e.printStackTrace();
                    }
                    fragment.mergedAdapter.notifyDataSetChanged();
                    // The label goes back to the all-items text in upper case, since the list now
                    // holds a full load.
                    fragment.filterLabel.setText(fragment.getResources().getString(R.string.all_item).toUpperCase());
                    break;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The spinner appears only over an empty list, so a refresh keeps the entries already
        // shown visible under the pull-to-refresh header.
        if (fragment.mergedAdapter.isEmpty()) fragment.loadingBar.setVisibility(View.VISIBLE);
    }
}
