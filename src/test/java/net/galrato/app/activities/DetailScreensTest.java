/*
 * Each test opens one detail activity with an item built in the test and passed as a serializable
 * extra, then works the activity's fields directly. It checks the texts shown, the HTML loaded
 * into the WebView, the image fetched from the backend and saved as a JPEG, and the intents
 * started by the share, site, mail, calendar and Facebook controls. The backend starts once for
 * the class. Before each test the image loader is initialised and a static flag is reset, so every
 * test starts from the same value of that flag. Waits on downloads go through Screens.waitFor and
 * fail after its 10 s limit.
 */
package net.galrato.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.galrato.app.R;
import net.galrato.app.Screens;
import net.galrato.app.feed.EventItem;
import net.galrato.app.feed.FeedItem;
import net.galrato.app.feed.ShowcaseItem;
import net.galrato.app.screens.InfoFragment;
import net.galrato.backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The news, event and product detail screens opened with an item as the list
 * screens build it (values of stubs/backend/data), images from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * Every test image URL is built under this path. The hosts differ from item to item, but
	 * BackendServer.handle serves any /files/ path before it looks at the Host header.
	 */
	static final String IMAGES = "/files/images/";

	@BeforeClass
	public static void startBackend() {
		// start() returns at once when the server already runs, so several test classes can each
		// call it.
		BackendServer.start();
	}

	@Before
	public void setUp() throws Exception {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// getDeclaredField with setAccessible reaches the field even when it is not public. The
		// null target works because it is static, and setting it to false gives each test the same
		// starting value.
		java.lang.reflect.Field signedIn = com.b.a.a.e.class.getDeclaredField("signedIn");
		signedIn.setAccessible(true);
		signedIn.setBoolean(null, false);
	}

	/**
	 * setup() runs the activity through create, start, resume and visible, so its views exist and
	 * are laid out before the test reads or clicks them.
	 */
	static <T extends Activity> T open(Class<T> screen, String key, Serializable item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, item);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the chooser offers, after checking that a chooser was started. */
	static Intent chosen(Activity screen) {
		// getNextStartedActivity hands back each started intent once, oldest first, and null when
		// none is left. Each call here and in assertOpens therefore consumes the intent that the
		// preceding tap started.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The intent the user would pick from is wrapped in the chooser's EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void assertJpeg(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			// Only the two-byte JPEG start-of-image marker is checked, not the rest of the file.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}

	static void assertOpens(Activity screen, String url) {
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
	}

	@Test
	public void newsDetailShowsItemAndSharesIt() throws Exception {
		FeedItem item = new FeedItem("Orari di Pasqua", "Novità in bottega",
				"http://www.bottegarinaldi.example/novita/orari-pasqua", "02/04/2014 18:00", "Marta Rinaldi",
				"Aperti anche la domenica di Pasqua.", "<p>Domenica 20 aprile aperti.</p>",
				"http://www.appservice.example" + IMAGES + "news_pasqua.png", "2014-04-02 18:00:00");
		Rss_t1_detail news = open(Rss_t1_detail.class, "feed_item", item);
		// subList(0, 4) compares only the first four shown texts in tree order, so later texts
		// such as button labels don't matter. Fewer than four texts would throw instead of failing
		// the assertion.
		assertEquals(Arrays.asList("02/04/2014 18:00", "Orari di Pasqua", "Novità in bottega", "Marta Rinaldi"),
				Screens.texts(news.findViewById(android.R.id.content)).subList(0, 4));
		WebView body = (WebView) news.findViewById(R.id.content);
		// The body HTML is loaded with the item's link as base URL, so relative links in it
		// resolve against that page. The shadow keeps only the last such call.
		assertEquals("<p>Domenica 20 aprile aperti.</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		assertEquals(item.getLink(), shadowOf(body).getLastLoadDataWithBaseURL().baseUrl);

		// Waits up to 10 s for the screen's imageSaved field, because the checks on the image view
		// and the saved file below need it set first.
		assertTrue(Screens.waitFor(() -> news.imageSaved));
		assertEquals(View.VISIBLE, news.detailImage.getVisibility());
		assertEquals(160, news.detailImage.getDrawable().getIntrinsicWidth());
		assertJpeg(news.savedImageFile);
		news.shareButton.performClick();
		Intent send = chosen(news);
		assertEquals("Notizia da Galrato\n\nOrari di Pasqua", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(news.savedImageFile), send.getParcelableExtra(Intent.EXTRA_STREAM));

		news.siteArea.performClick();
		assertOpens(news, item.getLink());

		news.facebookShareButton.performClick();
		assertTrue(com.b.a.a.e.b());
		com.b.a.a.b.a shared = com.b.a.a.e.getLastShared();
		assertEquals("Orari di Pasqua", shared.getTitle());
		// The caption is the item's shown date string with "in data" in front. Title, image URL
		// and link are compared with the item's values unchanged.
		assertEquals("in data 02/04/2014 18:00", shared.getCaption());
		assertEquals(item.getImageUrl(), shared.getImageUrl());
		assertEquals(item.getLink(), shared.getLink());
	}

	@Test
	public void productDetailShowsItemAndSharesIt() throws Exception {
		// Set before the screen opens, because the mail row checked below must send to exactly
		// this address. The field is static, so missingFieldsAreHidden sets its own value (null)
		// rather than relying on this one.
		InfoFragment.sharedContactEmail = "info@bottegarinaldi.example";
		ShowcaseItem item = new ShowcaseItem("2", "Montasio stravecchio", "Stagionato oltre diciotto mesi.", "11,00",
				"http://api.example" + IMAGES + "prodotto_montasio.png",
				"http://api.example" + IMAGES + "prodotto_montasio_anteprima.png", "Formaggi",
				"http://www.bottegarinaldi.example/vetrina/montasio");
		Vetrina_t1_detail product = open(Vetrina_t1_detail.class, "product_item", item);
		// The price shows as the item's price string followed by a space and the euro sign.
		assertEquals(Arrays.asList("Montasio stravecchio", "11,00 \u20ac", "Stagionato oltre diciotto mesi."),
				Screens.texts(product.findViewById(android.R.id.content)).subList(0, 3));

		assertTrue(Screens.waitFor(() -> product.imageSaved));
		assertEquals(View.VISIBLE, product.imageShadow.getVisibility());
		assertJpeg(product.savedImage);
		product.shareButton.performClick();
		Intent send = chosen(product);
		assertEquals("In vetrina da Galrato\n\nMontasio stravecchio\n\nStagionato oltre diciotto mesi.\n\nPrezzo: 11,00 \u20ac",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(product.savedImage), send.getParcelableExtra(Intent.EXTRA_STREAM));

		product.siteArea.performClick();
		assertOpens(product, item.getSiteUrl());
		product.mailArea.performClick();
		Intent mail = chosen(product);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(List.of("info@bottegarinaldi.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

		product.facebookShareButton.performClick();
		com.b.a.a.b.a shared = com.b.a.a.e.getLastShared();
		assertEquals("Montasio stravecchio", shared.getTitle());
		assertEquals("al prezzo di 11,00 \u20ac", shared.getCaption());
		assertEquals("Stagionato oltre diciotto mesi.", shared.getDescription());
		assertEquals(item.getSiteUrl(), shared.getLink());
	}

	/**
	 * Several tests share this event and vary only the image file name and the date string. A file
	 * name that is absent from the data folder gets a 404 from the backend, which the no-image
	 * cases depend on.
	 */
	static EventItem event(String image, String date) {
		return new EventItem("3", "Festa del pesce", "Piazza Vescovado, Caorle", "Veneto", "Il nostro stand alla festa.",
				"http://www.app-platform.example" + IMAGES + image,
				"http://www.app-platform.example" + IMAGES + "evento_pesce_anteprima.png", 45.5993f, 12.8874f, date,
				"http://www.bottegarinaldi.example/eventi/festa-del-pesce");
	}

	@Test
	public void eventDetailPanelsButtonsAndShares() throws Exception {
		// Registers a resolvable activity for the insert-into-Events intent, because Robolectric's
		// package manager otherwise knows no app that handles it.
		Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		ResolveInfo calendar = new ResolveInfo();
		calendar.activityInfo = new ActivityInfo();
		calendar.activityInfo.packageName = "calendar";
		calendar.activityInfo.name = "calendar.Edit";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(insert, calendar);
		Eventi_t1_detail screen = open(Eventi_t1_detail.class, "event_item", event("evento_pesce.png", "13/09/2014"));
		// Child 0 shows first. The detail button leads to child 2 and the map buttons lead to
		// child 1. Back returns to child 0, so the taps below walk every transition once.
		assertEquals(0, screen.viewFlipper.getDisplayedChild());
		screen.event1DetailButton.performClick();
		assertEquals(2, screen.viewFlipper.getDisplayedChild());
		assertEquals(Arrays.asList("Festa del pesce", "13 Settembre 2014", "Piazza Vescovado, Caorle",
				"Il nostro stand alla festa."), Screens.texts(screen.event3Panel).subList(0, 4));
		screen.event3MapButton.performClick();
		assertEquals(1, screen.viewFlipper.getDisplayedChild());
		screen.event2MapButton.performClick();
		assertEquals(2, screen.viewFlipper.getDisplayedChild());
		screen.backEventButton.performClick();
		assertEquals(0, screen.viewFlipper.getDisplayedChild());
		screen.event1MapButton.performClick();
		assertEquals(1, screen.viewFlipper.getDisplayedChild());

		screen.siteArea.performClick();
		assertOpens(screen, "http://www.bottegarinaldi.example/eventi/festa-del-pesce");
		screen.addCalendarButton.performClick();
		Intent added = shadowOf(screen).getNextStartedActivity();
		// filterEquals compares action, data, type, class, package and categories but not extras,
		// so the extras are checked one by one after it.
		assertTrue(insert.filterEquals(added));
		assertEquals("Festa del pesce", added.getCharSequenceExtra(CalendarContract.Events.TITLE).toString());
		assertEquals("Piazza Vescovado, Caorle", added.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
		// DTSTART must equal local midnight of the event's day in the default time zone, in epoch
		// milliseconds. A missing extra reads as the fallback 0 and fails.
		assertEquals(new GregorianCalendar(2014, Calendar.SEPTEMBER, 13).getTimeInMillis(), added.getLongExtra(CalendarContract.Events.DTSTART, 0));

		assertTrue(Screens.waitFor(() -> screen.photoSaved));
		assertJpeg(screen.savedFile);
		screen.shareButton.performClick();
		Intent send = chosen(screen);
		// The event share sends only the saved image, typed image/jpeg, with no text checked.
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(screen.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.facebookShareButton.performClick();
		com.b.a.a.b.a shared = com.b.a.a.e.getLastShared();
		assertEquals("Festa del pesce", shared.getTitle());
		assertEquals("presso PIAZZA VESCOVADO, CAORLE in data 13/09/2014", shared.getCaption());
		assertEquals("http://www.bottegarinaldi.example/eventi/festa-del-pesce", shared.getLink());
		// ShadowToast reports the latest toast, here the confirmation shown after the Facebook
		// share.
		assertEquals("Condivisione avvenuta con successo!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWithoutSavedImageSendsNothingOrShowsTheError() {
		// No such file exists in the data folder, so every image request for it gets a 404.
		String none = "http://www.app-platform.example" + IMAGES + "nessuna.png";
		Eventi_t1_detail event = open(Eventi_t1_detail.class, "event_item", event("nessuna.png", "13/09/2014"));
		// Tapped at once, with nothing saved: the event screen starts no chooser and shows its
		// error toast instead.
		event.shareButton.performClick();
		assertNull(shadowOf(event).getNextStartedActivity());
		assertEquals("Si è verificato un problema nel salvataggio dell'immagine dell'evento!", ShadowToast.getTextOfLatestToast());

		Rss_t1_detail news = open(Rss_t1_detail.class, "feed_item",
				new FeedItem("t", "c", "http://l.example", "d", "a", "s", "<p>x</p>", none, "2014-01-01 00:00:00"));
		news.shareButton.performClick();
		assertNull(shadowOf(news).getNextStartedActivity());

		Vetrina_t1_detail product = open(Vetrina_t1_detail.class, "product_item",
				new ShowcaseItem("1", "t", "d", "1", none, none, "c", "http://l.example"));
		product.shareButton.performClick();
		assertNull(shadowOf(product).getNextStartedActivity());
		assertFalse(product.imageSaved);
	}

	@Test
	public void missingFieldsAreHidden() {
		// The strings "null", "NULL" and "", as well as null itself, all count as missing here,
		// judging by the views each screen hides.
		Rss_t1_detail news = open(Rss_t1_detail.class, "feed_item",
				new FeedItem(null, "NULL", "null", "null", "", "<p>solo sommario</p>", "null", "missing.png", ""));
		// INVISIBLE keeps a view's space in the layout and GONE gives it up, so the test pins
		// which of the two each missing field gets.
		assertEquals(View.INVISIBLE, news.descriptionView.getVisibility());
		for (View gone : new View[] { news.authorView, news.titleView2, news.categoryView, news.imageArea })
			assertEquals(View.GONE, gone.getVisibility());
		// The body argument, the seventh, is the string "null", so the summary argument, the
		// sixth, reaches the WebView instead.
		assertEquals("<p>solo sommario</p>", shadowOf(news.contentView).getLastLoadDataWithBaseURL().data);
		assertEquals(View.INVISIBLE, news.siteArea.getVisibility());

		// With no contact email, the product's mail row ends up INVISIBLE.
		InfoFragment.sharedContactEmail = null;
		Vetrina_t1_detail product = open(Vetrina_t1_detail.class, "product_item",
				new ShowcaseItem("1", "null", null, "", "http://api.example/missing.png", "", "", ""));
		for (View gone : new View[] { product.titleShadow, product.imageShadow, product.priceText })
			assertEquals(View.GONE, gone.getVisibility());
		for (View invisible : new View[] { product.descriptionShadow, product.siteArea, product.mailArea })
			assertEquals(View.INVISIBLE, invisible.getVisibility());

		Eventi_t1_detail event = open(Eventi_t1_detail.class, "event_item", new EventItem("1", null, "", "", "null",
				"missing.png", "missing.png", 45.7756f, 12.8378f, "null", null));
		assertEquals(View.GONE, event.calendarBar.getVisibility());
		assertEquals(View.GONE, event.addressArea.getVisibility());
		assertEquals(View.INVISIBLE, event.titleText.getVisibility());
		// A description of "null" is shown as empty text, not hidden.
		assertEquals("", event.descriptionText.getText().toString());
		assertEquals(View.INVISIBLE, event.siteArea.getVisibility());
	}

	@Test
	public void eventDateWithDashesOrAnUnknownMonth() {
		Eventi_t1_detail dashes = open(Eventi_t1_detail.class, "event_item", event("missing.png", "07-06-2014"));
		// Dashes work as the separator too. The middle number picks the month name, so 06 gives
		// Giugno.
		assertEquals("07 Giugno 2014", dashes.dateText.getText().toString());
		Eventi_t1_detail unknown = open(Eventi_t1_detail.class, "event_item", event("missing.png", "07/giu/2014"));
		// When the month part is not a number, the whole date string is shown as given.
		assertEquals("07/giu/2014", unknown.dateText.getText().toString());
	}
}
