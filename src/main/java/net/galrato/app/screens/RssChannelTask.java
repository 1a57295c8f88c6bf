/*
 * Fetches one named RSS channel through NewsFragment.fetchSingleChannel off the UI thread. It then
 * updates the single-channel list, its header time and that channel's cache file from
 * fragment.singleState. Unlike the merged feed, there is no append mode: each result replaces the
 * whole list.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.galrato.app.R;
import net.galrato.app.storage.FileStorage;

final class RssChannelTask extends AsyncTask<Object, Object, Object> {
    final NewsFragment fragment;
    /**
     * This picks both the channel to fetch and its cache file name: a channel "sport" is cached as
     * rss_single_channel_feeds_sport.json.
     */
    String channelName;

    public RssChannelTask(NewsFragment newsFragment, String s) {
        fragment = newsFragment;
        channelName = s;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        fragment.fetchSingleChannel(channelName);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Once the fragment is detached nothing is touched, and the fetched data stays unused.
        if (fragment.isAdded()) {
            if (fragment.loadingBar.getVisibility() == View.VISIBLE) fragment.loadingBar.setVisibility(View.GONE);
            // Branches on fragment.singleState: 1 shows a server error, 2 stores a marker for an
            // empty channel, 3 stores fragment.singleJson.
            switch (fragment.singleState) {
                case 1:
                    // An error leaves singleFeeds and the channel's cache file as they were.
                    fragment.singleList.onRefreshComplete();
                    Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The header gets the current time even for an empty result, so the refresh
                    // shows as done.
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.singleSubText.setText(fragment.dateFormat.format(new Date()));
                    fragment.singleFeeds.clear();
                    // The file is overwritten with a marker string rather than deleted, so the
                    // channel's cache reflects an empty result.
                    FileStorage.writeFile("sezione_vuota", fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/rss_cache/", "rss_single_channel_feeds_" + channelName + ".json");
                    fragment.singleList.onRefreshComplete();
                    fragment.singleAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.singleSubText.setText(fragment.dateFormat.format(new Date()));
                    // The list is cleared before addAll, so it holds exactly the entries of this
                    // fetch.
                    fragment.singleFeeds.clear();
                    fragment.singleFeeds.addAll(fragment.fetchedSingleFeeds);
                    // Overwrites this channel's cache file with fragment.singleJson.
                    FileStorage.writeFile(fragment.singleJson, fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/rss_cache/", "rss_single_channel_feeds_" + channelName + ".json");
                    fragment.singleList.onRefreshComplete();
                    fragment.singleAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The spinner shows only when the channel list is empty, so a refresh keeps the entries
        // already shown visible.
        if (fragment.singleAdapter.isEmpty()) fragment.loadingBar.setVisibility(View.VISIBLE);
    }
}
