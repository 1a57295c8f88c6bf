/*
 * Runs the news screen: a merged feed list and a single-channel list swapped by a ViewSwitcher,
 * plus a channel filter bar driven from the action bar. onCreateView builds both adapters over the
 * fragment's own lists and wires up the listeners. For the merged feed and for the channel list,
 * it first shows cached data from the files directory, then starts a background task when
 * NetworkChecker reports a connection. The fetch methods send a request, parse the reply and
 * record 1, 2 or 3 in channelState, mergedState or singleState. A filter choice comes back through
 * NewsFilterSelectListener into startMergedFeedTask or openSingleChannel.
 */
package net.galrato.app.screens;

import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.galrato.app.R;
import net.galrato.app.adapters.FeedAdapter;
import net.galrato.app.feed.ChannelItem;
import net.galrato.app.feed.FeedItem;
import net.galrato.app.storage.ApiClient;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;
import net.galrato.app.widgets.AutoScrollingTextView;
import net.galrato.app.widgets.FilterBar;
import net.galrato.app.widgets.FilterItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a merged feed list and a per-channel list inside a ViewSwitcher, with a filter bar of
 * channels. Cached files are shown first, then refreshed from the network when connected.
 */
public final class NewsFragment extends Fragment {

	public NewsFragment() {
	}

	/**
	 * The view setup needs context, action bar and filter bar; the no-argument constructor leaves
	 * them null.
	 */
	public NewsFragment(Context theContext, ActionBar theActionBar, FilterBar theFilterBar) {

		actionBar = theActionBar;
		context = theContext;
		filterBar = theFilterBar;


	}


	/**
	 * Called from onCreateView before the channel task starts, so cached channels are in the
	 * filter bar before any network reply arrives.
	 */
	@SuppressWarnings("unchecked")
	private void loadChannelCache() {
		// Open cached channel list file
		channelJson = fileCache.readFile(new File(context.getApplicationContext()
				.getFilesDir()
				+ "/"
				+ context.getApplicationContext().getPackageName()
				+ "/rss_cache/rss_channel.json"));
		// A missing file or the sezione_vuota marker only sets noChannels, so the filter button
		// stays invisible, as onCreateView left it.
		if ((channelJson != null)
				&& !(channelJson.equalsIgnoreCase("sezione_vuota"))) {

			try {

				// Build JSON object
				channelJsonArray = new JSONArray(channelJson);
				if (channelJsonArray != null) {

					// Entries are inserted at index i into a list and a menu cleared first.
					channels.clear();
					// Empties the bar's container of menu views; the "all" item and one item per
					// channel are then added back.
					filterBar.container.removeAllViews();
					for (int i = 0; i < channelJsonArray.length(); i++) {

						// A missing key makes getString throw, which stops the parse; channels
						// added before that stay.
						JSONObject jso = channelJsonArray.getJSONObject(i);

						channelId = jso.getString("id");
						channelName = jso.getString("channel_name");
						channelUrl = jso.getString("feed_url");
						channelSummary = jso.getString("html_summary");

						channelItem = new ChannelItem(channelId, channelName,
								channelUrl, channelSummary);

						// Add this object in the ArrayList
						channels.add(i, channelItem);

					}

					// Filter position 0 is always the "all" option, so channel i sits at position
					// i+1; NewsFilterSelectListener depends on this offset.
					allFilterOption = new FilterItem(0, getResources().getString(
							R.string.all_item), false);
					// Added before any channel, so it takes bar position 0.
					filterBar.addItem(allFilterOption);
					
					for (int i = 0; i < channels.size(); i++) {

						// With three channels the bar ends up holding ids 0 (all), 1, 2 and 3, in
						// channel order.
						FilterItem item = new FilterItem(i+1, channels.get(i)
								.getName(), false);

						filterBar.addItem(item);

					}


					// Reached only when every entry parsed; a JSONException partway through leaves
					// noChannels and the button as they were.
					noChannels = false;
					filterButton.setVisibility(View.VISIBLE);

				} else {
					Log.d("cat_sedi_list : ", "null");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			noChannels = true;
		}

	}


	/**
	 * Adds to singleFeeds without clearing it; a missing file or the sezione_vuota marker adds
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	private void loadSingleChannelCache(String theUri) {

		// Open cached single channel file
		singleJson = fileCache.readFile(new File(context.getApplicationContext()
				.getFilesDir()
				+ "/"
				+ context.getApplicationContext().getPackageName()
				+ "/rss_cache/rss_single_channel_feeds_" + theUri + ".json"));
		if ((singleJson != null)
				&& !(singleJson.equalsIgnoreCase("sezione_vuota"))) {

			try {

				// Build JSON object
				singleJsonObject = new JSONObject(singleJson);

				if (singleJsonObject != null) {

					// A missing title or entries key throws before any item is added.
					singleTitle = singleJsonObject.getString("title");

					JSONArray jsonArray = singleJsonObject
							.getJSONArray("entries");

					// singleFeeds is not cleared here; NewsFilterSelectListener clears it before
					// opening a channel.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jso = jsonArray.getJSONObject(i);

						singleEntryTitle = jso.getString("title");
						singleEntryUrl = jso.getString("url");
						singleEntryPublished = jso.getString("published");
						singleEntryAuthor = jso.getString("author");
						singleEntrySummary = jso.getString("summary");
						singleEntryContent = jso.getString("content");
						singleEntryImageUrl = jso.getString("image");

						// Items take the channel title as their category and an empty sort date,
						// the same shape fetchSingleChannel builds.
						singleFeedItem = new FeedItem(singleEntryTitle,
								singleTitle, singleEntryUrl,
								singleEntryPublished, singleEntryAuthor,
								singleEntrySummary, singleEntryContent,
								singleEntryImageUrl, "");

						// add(i, ...) places the new items at the front in order; any items
						// already in singleFeeds are pushed behind them.
						singleFeeds.add(i, singleFeedItem);

					}

				} else {
					Log.d("gallery_list : ", "null");
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

	}

	/** Start channel list download. */
	public final void startChannelListTask() {

		// Each call starts a new task; an earlier task is not cancelled here.
		channelListTask = new ChannelListTask(this);

		// ChannelListTask ignores its arguments, so this string is never read.
		channelListTask.execute(new String[]{""});

	}

	/** Start merged feed list request. */
	public final void startMergedFeedTask() {

		// A fresh MergedFeedTask is needed on every call, because an AsyncTask can execute only
		// once; mergeTask keeps only the latest one for onDestroy.
		mergeTask = new MergedFeedTask(this);

		mergeTask.execute(new String[]{""});

	}

	/** Get channel list JSON data, and parse it, updating list. */
	@SuppressWarnings("unchecked")
	public final void fetchChannelList() {

		// Each of the three fetches has its own ApiClient, so resetting this one does not affect
		// the merged or single-channel requests.
		channelClient.reset();

		// Execute request
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The reply is returned directly as a String, so the whole request completes within this
		// call.
		channelJson = channelClient.makeHttpRequest( //
				"http://www.appservice.example/api/v1/YOUR_APP_ID/feed_channels/", //
				"GET", //
				nameValuePairs);

		// The string "errore" from the client marks a failed request.
		if ((channelJson != null) && !channelJson.equalsIgnoreCase("errore")) {

			// A body of three characters or fewer, such as "[]", counts as an empty channel list.
			if (channelJson.length() <= 3) {
				// Empty json result from server
				channelState = 2;
				// The previous channel list is dropped only when the server reports no channels; a
				// failed request with state 1 keeps it.
				channels.clear();
				noChannels = true;

			} else {

				Log.d("cat_list JSON: ", "> " + channelJson);

				try {
					// Build JSON object
					channelJsonArray = new JSONArray(channelJson);

					if (channelJsonArray != null) {
						// A body that is not a JSON array keeps the previous list. A bad entry
						// partway through leaves the list partly refilled and sets state 1.
						channels.clear();

						for (int i = 0; i < channelJsonArray.length(); i++) {

							JSONObject jso = channelJsonArray.getJSONObject(i);

							channelId = jso.getString("id");
							channelName = jso.getString("channel_name");
							channelUrl = jso.getString("feed_url");
							channelSummary = jso.getString("html_summary");

							channelItem = new ChannelItem(channelId,
									channelName, channelUrl, channelSummary);

							// Add this object in the ArrayList
							channels.add(i, channelItem);

						}

						// This method does not rebuild filterBar; in this class the bar's items
						// change only in loadChannelCache.
						noChannels = false;

						channelState = 3;

					} else {
						Log.d("cat_LIST : ", "null");
						channelState = 1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					channelState = 1;
				}
			}

		} else {

			// Error while trying to retrieve JSON info
			channelState = 1;
		}

	}

	/**
	 * Sends lastReadDate as last_read_date and sets mergedState with the same 1/2/3 codes as
	 * fetchChannelList.
	 */
	@SuppressWarnings("unchecked")
	public final void fetchMergedFeeds() {

		// The staging list is replaced before the request, so a failed fetch leaves it empty
		// rather than holding the previous reply's entries.
		jsonClient.reset();
		// Entries are parsed into a list of their own; MergedFeedTask.onPostExecute puts them
		// into mergedFeeds on the UI thread.
		fetchedMergedFeeds = new ArrayList<FeedItem>();

		// Execute request
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sent with the GET request; NewsFilterSelectListener sets it to empty before a full
		// reload of the merged feed.
		nameValuePairs.add(new BasicNameValuePair("last_read_date",
				lastReadDate));
		mergedJson = jsonClient.makeHttpRequest( //
				"http://www.appservice.example/api/v1/YOUR_APP_ID/feed_channels/merge", //
				"GET", //
				nameValuePairs);

		if ((mergedJson != null) && !mergedJson.equalsIgnoreCase("errore")) {

			// Uses the same three-character cut-off as the other fetches, so "{}" counts as an
			// empty reply.
			if (mergedJson.length() <= 3) {
				// Empty json result from server
				mergedState = 2;

			} else {

				Log.d("sedi_list JSON: ", "> " + mergedJson);

				try {
					// Build JSON object
					mergedJsonObject = new JSONObject(mergedJson);

					if (mergedJsonObject != null) {

						mergedSize = mergedJsonObject.getString("size");

						JSONArray jsonArray = mergedJsonObject
								.getJSONArray("entries");

						// A JSONException at entry k keeps entries 0 to k-1 in fetchedMergedFeeds
						// and leaves lastReadDate at entry k-1's sort date, with state 1.
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jso = jsonArray.getJSONObject(i);

							entryTitle = jso.getString("title");
							entryCategory = jso.getString("category");
							entryUrl = jso.getString("url");
							entryPublished = jso.getString("published");
							entryAuthor = jso.getString("author");
							entrySummary = jso.getString("summary");
							entryContent = jso.getString("content");
							entryImageUrl = jso.getString("image");
							entrySortDate = jso.getString("sort_date");
							// After the loop this holds the sort_date of the last entry, and the
							// next request sends it. An empty value asks for the feed from the
							// start.
							lastReadDate = entrySortDate;

							feedItem = new FeedItem(entryTitle, entryCategory,
									entryUrl, entryPublished, entryAuthor,
									entrySummary, entryContent, entryImageUrl,
									entrySortDate);

							fetchedMergedFeeds.add(feedItem);

						}

						mergedState = 3;

					} else {
						Log.d("sedi_LIST : ", "null");
						mergedState = 1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mergedState = 1;
				}
			}

		} else {

			// Error while trying to retrieve JSON info
			mergedState = 1;
		}

	}

	/**
	 * Create the View for the Fragment
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the fragment layout
		View view = inflater.inflate(R.layout.rss_red04_t1_activity_master,
				container, false);

		// Initialize objects
		networkChecker = new NetworkChecker(
				context.getApplicationContext());

		// Created here, before either cache loader or openSingleChannel can read files.
		fileCache = new FileStorage();

		mergedList = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefresh_list);
		// The adapter is built over mergedFeeds itself, so clearing that list and adding through
		// the adapter further down change the same data.
		mergedAdapter = new FeedAdapter(mergedFeeds, context
				.getApplicationContext());
		mergedList.setAdapter(mergedAdapter);

		// Looked up inside the merged list's own hierarchy rather than the fragment layout.
		mergedSubText = (TextView) mergedList
				.findViewById(R.id.pull_to_refresh_sub_text);

		emptyView = (TextView) view.findViewById(R.id.no_elem);
		emptyView.setVisibility(View.GONE);

		// The filter button, category progress bar and filter label are looked up in the
		// action bar's custom view, not in this fragment's view.
		filterButton = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.img_btn_filter_rss);
		filterButton.setSelected(false);
		// Stays invisible until a channel list fills the filter bar.
		filterButton.setVisibility(View.INVISIBLE);

		// Starts invisible, and nothing in this class shows it.
		categoryProgressBar = (ProgressBar) actionBar.getCustomView().findViewById(
				R.id.cat_pb_rss);
		categoryProgressBar.setIndeterminate(true);
		categoryProgressBar.setVisibility(View.INVISIBLE);

		filterLabel = (AutoScrollingTextView) actionBar.getCustomView().findViewById(
				R.id.txt_filter_rss_selected);

		loadingBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		loadingBar.setIndeterminate(true);
		loadingBar.setVisibility(View.GONE);

		singleList = (PullToRefreshListView) view
				.findViewById(R.id.single_channel_list);
		singleSubText = (TextView) singleList
				.findViewById(R.id.pull_to_refresh_sub_text);
		// Backed by singleFeeds, which NewsFilterSelectListener clears and notifies before a
		// channel is opened.
		singleAdapter = new FeedAdapter(singleFeeds, context
				.getApplicationContext());
		singleList.setAdapter(singleAdapter);

		listSwitcher = (ViewSwitcher) view.findViewById(R.id.ws_list);

		// Child 0 is the merged list and child 1 the single-channel list; NewsFilterSelectListener
		// switches between them.
		listSwitcher.setDisplayedChild(0);

		// Each list gets its own scroll listener instance.
		PauseOnScrollListener myScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),
				this.pauseOnScroll, this.pauseOnFling);
		mergedList.setOnScrollListener(myScrollListener);
		mergedList.setOnRefreshListener(new TopRefreshListener(this));
		mergedList.setOnItemClickListener(new MergedItemClickListener(this));

		myScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),
				this.pauseOnScroll, this.pauseOnFling);
		singleList.setOnScrollListener(myScrollListener);
		singleList.setOnRefreshListener(new BottomRefreshListener(this));	
		singleList.setOnItemClickListener(new ChannelItemClickListener(this));


		// Looked up again in the same action-bar custom view; the click listener is set on this
		// second lookup.
		filterButton = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.img_btn_filter_rss);
		filterButton.setOnClickListener(new NewsFilterButtonClickListener(this));

		// Assigns the bar's listener field directly, so any listener set on this filter bar
		// earlier is replaced.
		filterBar.listener = new NewsFilterSelectListener(this);
		

		// Merged items are cached as a serialized object file, unlike the JSON files used for
		// channels and single channels.
		File feedFile = new File(context.getApplicationContext()
				.getFilesDir()
				+ "/"
				+ context.getApplicationContext().getPackageName()
				+ "/rss_cache/rss_merged.obj");

		// Without a cache file, offline start shows only the empty view. With a file, cached items
		// appear at once and are refreshed when online.
		if (!feedFile.exists()) {

			if (networkChecker.isConnected()) {

				startMergedFeedTask();

			} else {

				emptyView.setVisibility(View.VISIBLE);
			}

		} else if (feedFile.exists()) {

			// Convert file to list
			List<FeedItem> cachedFeeds = (ArrayList<FeedItem>) fileCache
					.readObject(feedFile);
			// Cleared first so that building the view again on the same fragment does not
			// duplicate the cached items.
			mergedFeeds.clear();
			// Below API level 13 items are added one at a time instead of with addAll.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				mergedAdapter.addAll(cachedFeeds);
			} else {
				for (FeedItem singleItem : cachedFeeds) {
					mergedAdapter.add(singleItem);
				}
			}

			mergedAdapter.notifyDataSetChanged();

			if (networkChecker.isConnected()) {

				startMergedFeedTask();
			}

		}

		File channelFile = new File(context.getApplicationContext()
				.getFilesDir()
				+ "/"
				+ context.getApplicationContext().getPackageName()
				+ "/rss_cache/rss_channel.json");

		// A cached channel list fills the filter bar right away. Without a cache and offline,
		// nothing loads and the filter button stays invisible.
		if (!channelFile.exists()) {

			if (networkChecker.isConnected()) {

				startChannelListTask();
			}

		} else if (channelFile.exists()) {

			// Runs before the task starts, so the filter bar fills from the cache at once and the
			// fetch then refreshes the channels.
			loadChannelCache();

			if (networkChecker.isConnected()) {

				startChannelListTask();
			}

		}

		return view;
	}

	/** Open the selected single channel. Display proper cached data. */
	public final void openSingleChannel(String theChannelId) {

		// The file name embeds the channel id, so channel 12 is read from
		// rss_single_channel_feeds_12.json under rss_cache.
		File feedFile = new File(context.getApplicationContext()
				.getFilesDir()
				+ "/"
				+ context.getApplicationContext().getPackageName()
				+ "/rss_cache/rss_single_channel_feeds_"
				+ theChannelId
				+ ".json");

		// Offline with no cached file, the channel shows nothing; the list stays as the filter
		// listener cleared it.
		if (!feedFile.exists()) {

			if (networkChecker.isConnected()) {

				startSingleChannelTask(theChannelId);
			}

		} else if (feedFile.exists()) {

			loadSingleChannelCache(theChannelId);

			if (networkChecker.isConnected()) {

				startSingleChannelTask(theChannelId);
			}

		}

	}

	/**
	 * sedeUri is the channel id, which is passed on to the task.
	 */
	public final void startSingleChannelTask(String sedeUri) {

		// A new task is created on each call and carries the channel id.
		singleChannelTask = new RssChannelTask(this, sedeUri);

		singleChannelTask.execute(new String[]{""});

	}

	/**
	 * Get single channel JSON data, and parse it into fetchedSingleFeeds; RssChannelTask puts
	 * them into singleFeeds on the UI thread.
	 * 
	 * @param theChannelId
	 */
	@SuppressWarnings("unchecked")
	public final void fetchSingleChannel(String theChannelId) {

		// Same state codes as fetchMergedFeeds, stored in singleState. Items take the channel
		// title as their category and an empty sort date.
		singleClient.reset();
		// Replaced before the request, so after a failed reply this staging list is empty.
		fetchedSingleFeeds = new ArrayList<FeedItem>();

		// Execute request
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The channel id is appended to the feed_channels path as it is, so id 12 requests
		// feed_channels/12.
		singleJson = singleClient.makeHttpRequest( //
				"http://www.appservice.example/api/v1/YOUR_APP_ID/feed_channels/" + theChannelId, //
				"GET", //
				nameValuePairs);

		if ((singleJson != null) && !singleJson.equalsIgnoreCase("errore")) {

			if (singleJson.length() <= 3) {
				// Empty json result from server
				singleState = 2;

			} else {

				Log.d("sedi_list JSON: ", "> " + singleJson);

				try {
					// Build JSON object
					singleJsonObject = new JSONObject(singleJson);

					if (singleJsonObject != null) {

						singleTitle = singleJsonObject.getString("title");

						JSONArray jsonArray = singleJsonObject
								.getJSONArray("entries");

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jso = jsonArray.getJSONObject(i);

							singleEntryTitle = jso.getString("title");
							singleEntryUrl = jso.getString("url");
							singleEntryPublished = jso.getString("published");
							singleEntryAuthor = jso.getString("author");
							singleEntrySummary = jso.getString("summary");
							singleEntryContent = jso.getString("content");
							singleEntryImageUrl = jso.getString("image");

							singleFeedItem = new FeedItem(singleEntryTitle,
									singleTitle, singleEntryUrl,
									singleEntryPublished, singleEntryAuthor,
									singleEntrySummary, singleEntryContent,
									singleEntryImageUrl, "");

							fetchedSingleFeeds.add(i, singleFeedItem);

						}

						singleState = 3;

					} else {
						Log.d("sedi_LIST : ", "null");
						singleState = 1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					singleState = 1;
				}
			}

		} else {

			// Error while trying to retrieve JSON info
			singleState = 1;
		}

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	/** Kill running tasks. */
	public final void onDestroy() {
		// If the channel list task is running, request it to cancel
		if ((channelListTask != null)
				&& (channelListTask.getStatus() == AsyncTask.Status.RUNNING)) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its UI updates
			// are skipped. singleChannelTask is not cancelled here.
			channelListTask.cancel(true);
		}
		// If the merged feed task is running, request it to cancel
		if ((mergeTask != null)
				&& (mergeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mergeTask.cancel(true);
		}

		super.onDestroy();
	}

	/** Pause flag passed to the list scroll listeners while scrolling. */
	boolean pauseOnScroll = true;

	/** Pause flag passed to the list scroll listeners while flinging. */
	boolean pauseOnFling = true;

	/** Merged feeds list. */
	List<FeedItem> mergedFeeds = new ArrayList<FeedItem>();

	List<FeedItem> filteredFeeds = new ArrayList<FeedItem>();

	/** Single channel feeds list. */
	List<FeedItem> singleFeeds = new ArrayList<FeedItem>();

	/** Entries of the last fetchMergedFeeds and fetchSingleChannel replies. */
	List<FeedItem> fetchedMergedFeeds = new ArrayList<FeedItem>();

	List<FeedItem> fetchedSingleFeeds = new ArrayList<FeedItem>();

	/** ChannelListTask AsyncTask. */
	ChannelListTask channelListTask;

	/**
	 * Holds the latest merged task, kept so onDestroy can cancel it while it is running.
	 */
	MergedFeedTask mergeTask;

	/**
	 * Reassigned on every startSingleChannelTask call, so it refers to the most recent
	 * single-channel task.
	 */
	RssChannelTask singleChannelTask;

	/** Available channels list. */
	List<ChannelItem> channels = new ArrayList<ChannelItem>();

	/**
	 * Used only by fetchChannelList.
	 */
	ApiClient channelClient = new ApiClient();

	JSONArray channelJsonArray = null;

	/** JSON client. */
	ApiClient jsonClient = new ApiClient();

	/**
	 * Created in onCreateView and also read by openSingleChannel, which therefore needs the view
	 * to have been created first.
	 */
	NetworkChecker networkChecker;

	JSONObject mergedJsonObject = null;

	/**
	 * Used only by fetchSingleChannel.
	 */
	ApiClient singleClient = new ApiClient();

	JSONObject singleJsonObject = null;

	/** Activity context. */
	Context context;

	/** The activity's action bar, whose custom view holds the filter controls. */
	ActionBar actionBar;

	FileStorage fileCache;

	/** Client JSON data. */
	String channelJson, singleJson, mergedJson;

	ViewSwitcher listSwitcher;

	PullToRefreshListView singleList;

	FeedAdapter singleAdapter;
	
	TextView singleSubText;

	/** Attributes values of FeedItem objects. */
	String entrySortDate, lastReadDate = "";

	/**
	 * 0 before any fetch, 1 for an error, 2 for an empty reply, 3 for parsed data; mergedState and
	 * singleState use the same codes.
	 */
	int channelState;

	int mergedState;

	int singleState;

	/**
	 * Scratch fields that both channel loaders overwrite for each entry; after a parse they hold
	 * the last entry's values.
	 */
	String channelName, channelUrl, channelSummary, channelId;

	ChannelItem channelItem;
	FeedItem feedItem;

	TextView emptyView, mergedSubText;

	String mergedSize;

	java.text.SimpleDateFormat dateFormat;

	String singleTitle;

	String singleEntryTitle, singleEntryUrl, singleEntryPublished,
			singleEntryAuthor, singleEntrySummary, singleEntryContent,
			singleEntryImageUrl;

	FeedItem singleFeedItem;

	/**
	 * While true, the filter button does not open the filter bar.
	 */
	boolean noChannels;

	PullToRefreshListView mergedList;

	FeedAdapter mergedAdapter;

	ImageButton filterButton;

	FilterItem allFilterOption;

	ProgressBar loadingBar, categoryProgressBar;

	String entryTitle, entryCategory, entryUrl, entryPublished, entryAuthor,
			entrySummary, entryContent, entryImageUrl;

	/**
	 * Supplied by the constructor; onCreateView sets its listener and loadChannelCache refills its
	 * items.
	 */
	FilterBar filterBar;

	/**
	 * Shows the chosen filter's title in upper case; NewsFilterSelectListener sets it.
	 */
	AutoScrollingTextView filterLabel;

	/**
	 * Set when a channel is picked in the filter bar; pull-to-refresh on the single list refetches
	 * this id.
	 */
	String selectedChannelId;

	/**
	 * True appends fetched merged entries to the list; false replaces the list.
	 */
	boolean appendMode;
}
