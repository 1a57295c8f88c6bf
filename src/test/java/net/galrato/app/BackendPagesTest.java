/*
 * Robolectric tests of MainActivity's five pager pages against BackendServer. AsyncTask work is
 * caught in a queue, so each test decides when background halves run. open builds a new
 * MainActivity and taps a tab in the indicator strip, and page taps another tab on the same
 * activity. run lays the window out and drains the queue, and await repeats run until a condition
 * holds. online switches the shadow ConnectivityManager between Wi-Fi and no network, and some
 * tests point the server at another data folder through the backend.data property, which is
 * cleared after each test.
 */
package net.galrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.galrato.app.activities.Eventi_t1_detail;
import net.galrato.app.activities.Rss_t1_detail;
import net.galrato.app.activities.Vetrina_t1_detail;
import net.galrato.app.adapters.EventAdapter;
import net.galrato.app.adapters.FeedAdapter;
import net.galrato.app.adapters.ShowcaseAdapter;
import net.galrato.app.feed.EventItem;
import net.galrato.app.feed.FeedItem;
import net.galrato.app.feed.ShowcaseItem;
import net.galrato.app.screens.NewsletterFragment;
import net.galrato.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The info page's data and the news, events, showcase and documents pages through MainActivity
 * against the backend stand-in, and the rules they rest on: empty replies and their
 * "sezione_vuota" cache marker, a server that is down, a reply that does not parse, a reused row of
 * an item without a picture, and the document download's size check.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendPagesTest {

	/**
	 * Holds the data folders that tests write or copy below; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Set by open and by the recycled-row test; every helper reads the current activity from here.
	 */
	MainActivity main;

	/** The pages' background tasks, run by run() while the main thread waits, as one serial worker. */
	final Deque<Runnable> tasks = new ArrayDeque<>();

	@BeforeClass
	public static void startBackend() {
		// Started once for the whole class and shared by all tests.
		BackendServer.start();
	}

	@Before
	public void holdTasks() {
		// Each AsyncTask's background work is handed to the queue instead of running, so no
		// request is made until run polls it.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
	}

	@After
	public void realData() {
		// Removing the property lets the next test see the data served without it.
		System.clearProperty("backend.data");
	}

	/** Starts the main screen and turns to a page as the tab strip does; returns the page's view. */
	View open(int page) {
		// Each call makes a new activity, so open also builds every page fragment from scratch, as
		// a new start of the app would.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return page(page);
	}

	View page(int page) {
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(page).performClick();
		// The tap only queues the page's tasks; run sends them off before the page's fragment is
		// looked up.
		run();
		// This is the tag format FragmentPagerAdapter gives its fragments, android:switcher:<pager
		// id>:<position>, so the page is found without going through the adapter.
		return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
	}

	/**
	 * Lays the screen out, as the frame after a tap does, then runs the waiting tasks' background
	 * half; their replies wait on the main looper.
	 */
	void run() {
		View decor = main.getWindow().getDecorView();
		// Measuring and laying out at the current decor size gives AdapterViews their child rows,
		// which tap and Screens.texts need to find.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		// The loop checks the queue again after each task, so work queued while a task runs is
		// picked up too, first queued first run.
		while (!tasks.isEmpty()) {
			tasks.poll().run();
		}
	}

	/** Runs the waiting fetch and lays the list out again: it shows the same entries until the reply is posted. */
	void fetchKeepsShownList(AdapterView<?> view) {
		// Entries are compared as objects, so the list must hold the very same items until the
		// reply is posted.
		List<Object> shown = items(view);
		int count = view.getCount();
		run();
		// A second run, with another layout pass, must still leave the reply waiting and the list
		// unchanged.
		run();
		assertEquals(shown, items(view));
		assertEquals(count, view.getCount());
	}

	boolean await(BooleanSupplier condition) {
		// Each check first drains the queue and lays out again, so any work queued since the last
		// check has run before the condition is read.
		return Screens.waitFor(() -> {
			run();
			return condition.getAsBoolean();
		});
	}

	static void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// True gives a connected Wi-Fi network. False sets no active network, which
		// NetworkChecker.isConnected reports as offline.
		NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	String cache(String path) throws Exception {
		// Caches live under <files dir>/<package name>/<path>. Null means the page never wrote
		// that cache.
		File file = new File(main.getFilesDir(), main.getPackageName() + "/" + path);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	static AdapterView<?> list(View page, int id) {
		// Pages wrap their lists in PullToRefreshBase; the refreshable view inside is the
		// AdapterView that holds the entries.
		return (AdapterView<?>) ((PullToRefreshBase<?>) page.findViewById(id)).getRefreshableView();
	}

	/**
	 * Null entries are skipped, such as the one behind the news list's extra row, which getCount
	 * counts (1 + 5). A size from here can therefore be lower than getCount.
	 */
	static List<Object> items(AdapterView<?> view) {
		List<Object> items = new ArrayList<>();
		ListAdapter adapter = (ListAdapter) view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				items.add(adapter.getItem(i));
			}
		}
		return items;
	}

	/** Taps the entry at an adapter position and returns the screen it started. */
	Intent tap(AdapterView<?> view, int position) {
		// Positions are adapter positions. Subtracting the first visible position gives the child
		// index of the laid-out row. A tap that started nothing gives null.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, view.getItemIdAtPosition(position));
		return shadowOf(main).getNextStartedActivity();
	}

	void pull(View page, int id, boolean down) {
		PullToRefreshBase<?> view = (PullToRefreshBase<?>) page.findViewById(id);
		// As the news test shows, a pull down reloads the first page and a pull up asks for the
		// next one.
		if (down) {
			view.pullDown();
		} else {
			view.pullUp();
		}
		// While the fetch is running the list keeps its entries; once the reply is in, the refresh
		// indicator must stop.
		fetchKeepsShownList(list(page, id));
		assertTrue(await(() -> !view.isRefreshing()));
	}

	static boolean shows(View page, int id) {
		// isShown needs the view and all its parents to be visible, so an empty-state text that is
		// hidden on a visible page does not count as shown.
		return page.findViewById(id).isShown();
	}

	@Test
	public void infoPageShowsDefaultsThenServerShopAndCache() throws Exception {
		// On a first start offline there is no cache yet, so the page must show the def_name
		// resource.
		online(false);
		View info = open(0);
		assertTrue(Screens.texts(info).contains(main.getString(R.string.def_name)));
		online(true);
		// A new activity online fetches the shop and writes info_cache/info.json. The last open,
		// offline, must then show the name from that cache.
		View fresh = open(0);
		assertTrue(await(() -> Screens.texts(fresh).contains("Bottega Rinaldi")));
		assertTrue(cache("info_cache/info.json").contains("Bottega Rinaldi"));
		online(false);
		assertTrue(Screens.texts(open(0)).contains("Bottega Rinaldi"));
	}

	@Test
	public void newsFeedPagesFiltersChannelsAndOpensDetail() throws Exception {
		View news = open(1);
		AdapterView<?> merged = list(news, R.id.pullToRefresh_list);
		// getCount includes one extra row, so the first page holds 5 entries.
		assertTrue(await(() -> merged.getCount() == 1 + 5));
		// Pulling up loads the next page, 8 entries in all, newest first by the shown date.
		pull(news, R.id.pullToRefresh_list, false);
		List<Object> feed = items(merged);
		assertEquals(8, feed.size());
		// date rewrites each dd/MM/yyyy HH:mm as yyyyMMddHHmm, so string order is time order.
		// Requiring > 0 also rules out two equal dates.
		for (int i = 1; i < feed.size(); i++) {
			assertTrue(date((FeedItem) feed.get(i - 1)).compareTo(date((FeedItem) feed.get(i))) > 0);
		}
		// Pulling down brings back only the first page, the 5 newest of the 8. Two pulls up then
		// bring all 8 back.
		pull(news, R.id.pullToRefresh_list, true);
		assertEquals(titles(feed).subList(0, 5), titles(items(merged)));
		pull(news, R.id.pullToRefresh_list, false);
		pull(news, R.id.pullToRefresh_list, false);
		assertEquals(titles(feed), titles(items(merged)));
		assertEquals("TUTTI", ((TextView) main.findViewById(R.id.txt_filter_rss_selected)).getText().toString());
		assertTrue(new File(main.getFilesDir(), main.getPackageName() + "/rss_cache/rss_merged.obj").exists());
		// Adapter position 7 is the item at index 6, after the extra row that items skips.
		Intent detail = tap(merged, 7);
		assertEquals(Rss_t1_detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(((FeedItem) feed.get(6)).getTitle(), ((FeedItem) detail.getSerializableExtra("feed_item")).getTitle());

		// The menu lists Tutti, then one entry per channel. Entry 2 switches the ViewSwitcher to
		// the single-channel list.
		main.newsMenuToggle.performClick();
		assertEquals(List.of("Tutti", "Novità in bottega", "Ricette", "Territorio"), Screens.texts(main.newsFilterMenu));
		main.newsFilterMenu.container.getChildAt(2).performClick();
		assertEquals(1, ((ViewSwitcher) news.findViewById(R.id.ws_list)).getDisplayedChild());
		AdapterView<?> single = list(news, R.id.single_channel_list);
		fetchKeepsShownList(single);
		// That list fetches only the 3 Ricette entries and caches them under the entry's index, as
		// rss_single_channel_feeds_2.
		assertTrue(await(() -> single.getCount() == 1 + 3));
		for (Object item : items(single)) {
			assertEquals("Ricette", ((FeedItem) item).getCategory());
		}
		assertTrue(cache("rss_cache/rss_single_channel_feeds_2.json").contains("Sarde in saor"));
		pull(news, R.id.single_channel_list, true);
		assertEquals(3, items(single).size());
		assertEquals("RICETTE", ((TextView) main.findViewById(R.id.txt_filter_rss_selected)).getText().toString());
		// On this list too, adapter position 1 is the first item, after the extra row.
		assertEquals(((FeedItem) items(single).get(0)).getTitle(), ((FeedItem) tap(single, 1).getSerializableExtra("feed_item")).getTitle());

		main.newsMenuToggle.performClick();
		// Entry 0 returns to the merged list, which fetches again and shows only the first page of
		// 5.
		main.newsFilterMenu.container.getChildAt(0).performClick();
		assertEquals(0, ((ViewSwitcher) news.findViewById(R.id.ws_list)).getDisplayedChild());
		fetchKeepsShownList(merged);
		assertTrue(await(() -> merged.getCount() == 1 + 5));
		assertEquals(titles(feed).subList(0, 5), titles(items(merged)));

		// Offline, turning to page 4 and back keeps the merged first page. A new activity offline
		// still offers the four filter entries.
		online(false);
		page(4);
		assertEquals(titles(feed).subList(0, 5), titles(items(list(page(1), R.id.pullToRefresh_list))));
		open(1);
		assertEquals(View.VISIBLE, main.newsMenuToggle.getVisibility());
		main.newsMenuToggle.performClick();
		assertEquals(4, main.newsFilterMenu.container.getChildCount());
	}

	@Test
	public void eventsGridLoadsCachesRefreshesAndOpensDetail() throws Exception {
		View events = open(2);
		AdapterView<?> grid = list(events, R.id.grid_event);
		// The grid has no extra row, so getCount equals the 3 events.
		assertTrue(await(() -> grid.getCount() == 3));
		assertTrue(Screens.texts(events).containsAll(List.of("Degustazione dei vini del Lison-Pramaggiore", "16/05/2014")));
		assertTrue(cache("eventi_cache/eventi.json").contains("Festa del pesce"));
		pull(events, R.id.grid_event, true);
		assertEquals(3, items(grid).size());
		// After a pull, the refresh header's sub text is filled in.
		assertFalse(((TextView) events.findViewById(R.id.pull_to_refresh_sub_text)).getText().toString().isEmpty());
		// Position 1 is the second event in the order the server sends them.
		Intent detail = tap(grid, 1);
		assertEquals(Eventi_t1_detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Mercato dei formaggi di malga", ((EventItem) detail.getSerializableExtra("event_item")).getTitle());

		// A coordinate that is not a number is a server error; the shown events and the cache stay.
		Path data = temp.newFolder("events").toPath();
		// Only the first latitude is emptied. The regex matches "latitude": followed by a quoted
		// value that contains no quote.
		String reply = new String(Files.readAllBytes(Paths.get("stubs/backend/data/events.json")), StandardCharsets.UTF_8);
		Files.write(data.resolve("events.json"), reply.replaceFirst("\"latitude\": \"[^\"]*\"", "\"latitude\": \"\"").getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", data.toString());
		pull(events, R.id.grid_event, true);
		assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		assertEquals(3, items(grid).size());
		// The cache still holds the earlier reply, whose coordinate contains 45.5993.
		assertTrue(cache("eventi_cache/eventi.json").contains("45.5993"));
		online(false);
		// Offline, a new activity shows the 3 cached events.
		assertEquals(3, items(list(open(2), R.id.grid_event)).size());
	}

	@Test
	public void showcaseGridFiltersByCategoryAndOpensDetail() throws Exception {
		View showcase = open(3);
		AdapterView<?> grid = list(showcase, R.id.grid_event);
		// All 6 products are shown, with no extra row in the grid.
		assertTrue(await(() -> grid.getCount() == 6));
		main.showcaseMenuToggle.performClick();
		assertEquals(List.of("Tutti", "Vini", "Formaggi", "Salumi"), Screens.texts(main.showcaseFilterMenu));
		// Entry 2 is Formaggi. ShowcaseFilterSelectListener filters by its title and shows it
		// upper-cased as FORMAGGI, leaving 2 products.
		main.showcaseFilterMenu.container.getChildAt(2).performClick();
		assertTrue(await(() -> grid.getCount() == 2));
		for (Object item : items(grid)) {
			assertEquals("Formaggi", ((ShowcaseItem) item).getCategory());
		}
		assertEquals("FORMAGGI", ((TextView) main.findViewById(R.id.txt_filter_selected)).getText().toString());
		// Grid position 1 is the second Formaggi product.
		Intent detail = tap(grid, 1);
		assertEquals(Vetrina_t1_detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Formaggio Latteria", ((ShowcaseItem) detail.getSerializableExtra("product_item")).getTitle());
		main.showcaseMenuToggle.performClick();
		// Entry 0 calls restoreItems and then filters by an empty string, which brings back all 6.
		main.showcaseFilterMenu.container.getChildAt(0).performClick();
		assertTrue(await(() -> grid.getCount() == 6));
		pull(showcase, R.id.grid_event, true);
		assertEquals(6, items(grid).size());
		// A refresh must not add the category entries a second time: still Tutti plus 3.
		assertEquals(4, main.showcaseFilterMenu.container.getChildCount());
		online(false);
		assertEquals(6, items(list(open(3), R.id.grid_event)).size());
	}

	@Test
	public void recycledRowOfAnItemWithoutPictureShowsNone() {
		// No page is opened; the three adapters are driven directly against this activity.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String picture = "http://api.example/files/images/prodotto_prosecco.png";
		// Each adapter gets an item with a picture URL first, then one without a picture: an empty
		// string, a missing file name, or null.
		ArrayAdapter<?>[] adapters = {
				new EventAdapter(List.of(new EventItem("1", "a", "", "", "", picture, picture, 0f, 0f, "", ""), new EventItem("2", "b", "", "", "", "", "", 0f, 0f, "", "")), main),
				new FeedAdapter(List.of(new FeedItem("a", "", "", "", "", "", "", picture, ""), new FeedItem("b", "", "", "", "", "", "", "missing.png", "")), main),
				new ShowcaseAdapter(List.of(new ShowcaseItem("1", "a", "", "", picture, picture, "", ""), new ShowcaseItem("2", "b", "", "", null, null, "", "")), main) };
		int[] images = { R.id.seminari_img_preview, R.id.preview, R.id.preview };
		for (int i = 0; i < adapters.length; i++) {
			FrameLayout parent = new FrameLayout(main);
			// Row 0 is built new and loads its picture; the wait ends once the image view holds a
			// drawable.
			View row = adapters[i].getView(0, null, parent);
			ImageView image = (ImageView) row.findViewById(images[i]);
			assertTrue(Screens.waitFor(() -> image.getDrawable() != null));
			// Passing row back as convertView reuses it for the item without a picture. The image
			// left from item 0 must be cleared, not kept.
			adapters[i].getView(1, row, parent);
			assertNull(image.getDrawable());
		}
	}

	@Test
	public void documentsDownloadOpenAndCancel() throws Exception {
		View documents = open(4);
		ViewGroup rows = (ViewGroup) documents.findViewById(R.id.scrollable_area);
		// Row 0 holds both documents, doc1 and doc2, each with its title and size. Small files
		// round to 0.0Mb.
		assertTrue(await(() -> rows.getChildCount() == 2));
		assertEquals(List.of("Catalogo Primavera 2014", "0.0Mb", "Listino vini 2014", "0.0Mb"), Screens.texts(rows.getChildAt(0)));
		View first = rows.getChildAt(0).findViewById(R.id.doc1), firstCheck = rows.getChildAt(0).findViewById(R.id.ImageView06);
		View area = main.findViewById(R.id.download_area);
		// Tapping a document that is not yet saved starts its download. The download area shows
		// the upper-cased file name, a progress bar and a cancel button.
		first.performClick();
		assertTrue(area.isShown());
		assertEquals(List.of("Download di CATALOGO PRIMAVERA 2014.pdf"), Screens.texts(area));
		assertTrue(main.findViewById(R.id.download_progress_bar).isShown() && main.findViewById(R.id.cancel_download_btn).isShown());
		// The check icon appears once the file is saved and the area is hidden again. 616 is the
		// served file's length in bytes.
		assertTrue(await(firstCheck::isShown));
		assertFalse(area.isShown());
		assertEquals(616, new File(main.getFilesDir(), main.getPackageName() + "/newsletter_cache/Docs/1_catalogo_primavera_2014.pdf").length());
		// A tap on a saved document opens it in MuPDFActivity with the cached file's path, instead
		// of downloading it again.
		first.performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals("com.artifex.mupdfdemo.MuPDFActivity", viewer.getComponent().getClassName());
		assertTrue(viewer.getData().getPath().endsWith("/newsletter_cache/Docs/1_catalogo_primavera_2014.pdf"));

		View second = rows.getChildAt(0).findViewById(R.id.doc2), secondCheck = rows.getChildAt(0).findViewById(R.id.news_letter_check_icon);
		second.performClick();
		assertTrue(area.isShown());
		// Cancel hides the area at once. After the queued work has run, the second document has no
		// check icon and no file, and cacheRefreshed stays false.
		main.findViewById(R.id.cancel_download_btn).performClick();
		assertFalse(area.isShown());
		assertFalse(NewsletterFragment.cacheRefreshed);
		await(() -> true);
		assertFalse(secondCheck.isShown() || new File(main.getFilesDir(), main.getPackageName() + "/newsletter_cache/Docs/2_listino_vini_2014.pdf").exists());
		// Downloading the same document again after a cancel must still work.
		second.performClick();
		assertTrue(await(secondCheck::isShown));
	}

	@Test
	public void emptyRepliesShowEmptyTextsAndCacheSezioneVuota() throws Exception {
		// Empty arrays for events, products and catalogs, and an empty channel list for the feed.
		// shop.json is copied so the info page still loads.
		Path data = temp.newFolder("empty").toPath();
		for (String name : new String[] { "events.json", "products.json", "catalogs.json" }) {
			Files.write(data.resolve(name), "[]".getBytes(StandardCharsets.UTF_8));
		}
		Files.write(data.resolve("feed.json"), "{\"channels\": []}".getBytes(StandardCharsets.UTF_8));
		Files.copy(Paths.get("stubs/backend/data/shop.json"), data.resolve("shop.json"));
		System.setProperty("backend.data", data.toString());
		// The empty-state view ids of pages 1 to 4; the documents page uses textView1.
		int[] empty = { R.id.no_elem, R.id.no_elem, R.id.no_elem, R.id.textView1 };
		open(0);
		for (int i = 1; i <= 4; i++) {
			View shown = page(i);
			int id = empty[i - 1];
			assertTrue(await(() -> shows(shown, id)));
		}
		// An empty reply is cached as the sezione_vuota marker itself, not as the reply.
		for (String path : new String[] { "rss_cache/rss_channel.json", "eventi_cache/eventi.json", "vetrina_cache/vetrina.json", "newsletter_cache/newsletter.json" }) {
			assertEquals("sezione_vuota", cache(path));
		}
		// Offline, the cached marker alone brings back the empty texts. The news filter menu has
		// no parent because the popup that would hold it is never shown.
		online(false);
		View news = open(1);
		main.newsMenuToggle.performClick();
		assertNull(main.newsFilterMenu.getParent());
		assertTrue(shows(news, R.id.no_elem));
		for (int i = 2; i <= 4; i++) {
			assertTrue(shows(page(i), empty[i - 1]));
		}
	}

	@Test
	public void serverDownShowsServerErrorAndCachesNothing() throws Exception {
		// A data folder that does not exist; the asserts below expect every reply to be a server
		// error.
		System.setProperty("backend.data", temp.getRoot() + "/down");
		open(1);
		// Five server_error toasts are expected, one for each cache listed below, and none of
		// those caches may exist.
		assertTrue(await(() -> ShadowToast.shownToastCount() == 5));
		assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		for (String path : new String[] { "info_cache/info.json", "rss_cache/rss_channel.json", "eventi_cache/eventi.json", "vetrina_cache/vetrina.json", "newsletter_cache/newsletter.json" }) {
			assertNull(cache(path));
		}
	}

	@Test
	public void documentSizeInMbAndOnlyWholeDownloadsAreKept() throws Exception {
		// Copies the whole default data tree, then replaces the first catalog with 2621440 zero
		// bytes.
		Path data = temp.newFolder("big").toPath(), real = Paths.get("stubs/backend/data");
		try (Stream<Path> files = Files.walk(real)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(file)) {
					Files.createDirectories(data.resolve(real.relativize(file)).getParent());
					Files.copy(file, data.resolve(real.relativize(file)));
				}
			}
		}
		// 2621440 bytes is 2.5 × 1024 × 1024, shown as 2.5Mb; the small second document still
		// shows 0.0Mb.
		Files.write(data.resolve("files/pdf/catalogo_primavera_2014.pdf"), new byte[2621440]);
		System.setProperty("backend.data", data.toString());
		ViewGroup rows = (ViewGroup) open(4).findViewById(R.id.scrollable_area);
		assertTrue(await(() -> rows.getChildCount() == 2));
		assertEquals(List.of("Catalogo Primavera 2014", "2.5Mb", "Listino vini 2014", "0.0Mb"), Screens.texts(rows.getChildAt(0)));
		View first = rows.getChildAt(0).findViewById(R.id.doc1), second = rows.getChildAt(0).findViewById(R.id.doc2);
		first.performClick();
		assertTrue(await(rows.getChildAt(0).findViewById(R.id.ImageView06)::isShown));
		File docs = new File(main.getFilesDir(), main.getPackageName() + "/newsletter_cache/Docs");
		// All 2621440 bytes must reach the cache file, not just part of them.
		assertEquals(2621440, new File(docs, "1_catalogo_primavera_2014.pdf").length());

		// With the missing folder, the second download fails. The doc_download_error toast shows,
		// no file or check icon is left, the area is hidden and cacheRefreshed stays false.
		System.setProperty("backend.data", temp.getRoot() + "/down");
		second.performClick();
		assertTrue(await(() -> main.getString(R.string.doc_download_error).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(new File(docs, "2_listino_vini_2014.pdf").exists() || rows.getChildAt(0).findViewById(R.id.news_letter_check_icon).isShown());
		assertFalse(main.findViewById(R.id.download_area).isShown() || NewsletterFragment.cacheRefreshed);
	}

	/**
	 * Only titles are kept, so lists can be compared across reloads that build new item objects.
	 */
	static List<String> titles(List<Object> items) {
		List<String> titles = new ArrayList<>();
		for (Object item : items) {
			titles.add(((FeedItem) item).getTitle());
		}
		return titles;
	}

	/** The shown date dd/MM/yyyy HH:mm as yyyyMMddHHmm. */
	static String date(FeedItem item) {
		String d = item.getDate();
		// Example: 16/05/2014 09:30 gives 201405160930. The pieces are year 6–10, month 3–5, day
		// 0–2, hour 11–13 and minute 14–16.
		return d.substring(6, 10) + d.substring(3, 5) + d.substring(0, 2) + d.substring(11, 13) + d.substring(14, 16);
	}
}
