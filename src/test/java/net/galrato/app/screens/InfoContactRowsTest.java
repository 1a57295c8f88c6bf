/*
 * Opens the main activity twice, first with no active network and then with a connected Wi-Fi
 * network, and compares what the info page's contact rows start in each case. Offline the rows
 * hold built-in values; online they hold the shop values fetched from the backend. Both builds
 * read the same connectivity shadow, so the second setActiveNetworkInfo has to come before the
 * second activity is built.
 */
package net.galrato.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.galrato.app.MainActivity;
import net.galrato.app.R;
import net.galrato.app.Screens;
import net.galrato.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The info page's contact rows: on the def_ path (offline) and once the shop is loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class InfoContactRowsTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	static InfoFragment infoPage(MainActivity main) {
		// Position 0 of the pager holds the info page, found through FragmentPagerAdapter's
		// android:switcher:<id>:<position> tag.
		return (InfoFragment) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
	}

	/** Taps phone, Facebook, Twitter, mail and site rows; what each started: data URI, or the mail address. */
	static List<String> tapRows(MainActivity main, InfoFragment info) {
		List<String> sent = new ArrayList<>();
		for (View row : new View[] { info.phoneArea, info.facebookArea, info.twitterArea, info.mailArea, info.siteArea }) {
			row.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			// Only the mail row goes through a chooser. For it, the wrapped intent's action, type
			// and first address are recorded instead of a data URI.
			if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
				Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				sent.add(mail.getAction() + " " + mail.getType() + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			} else {
				// Each row's intent is read right after its tap, so the order of the rows array
				// fixes the order of the expected list.
				sent.add(intent.getAction() + " " + intent.getData());
			}
		}
		return sent;
	}

	@Test
	public void contactRowsOpenDialerBrowserAndMailWithTheShownValues() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what sends the page down its default values.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		InfoFragment defaults = infoPage(offline);
		assertEquals("0332 123456", defaults.phoneText.getText().toString());
		assertEquals(List.of(Intent.ACTION_DIAL + " tel:0332 123456",
				Intent.ACTION_VIEW + " http://www.facebook.com/galrato.example",
				Intent.ACTION_VIEW + " http://twitter.com/galrato_example",
				Intent.ACTION_SEND + " message/rfc822 info@galrato.example",
				Intent.ACTION_VIEW + " http://www.shopdata.example"), tapRows(offline, defaults));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		InfoFragment loaded = infoPage(online);
		// The shop data arrives asynchronously, so the rows are read only once the title has
		// changed, after at most 10 s of waiting.
		assertTrue(Screens.waitFor(() -> "Bottega Rinaldi".equals(loaded.titleText.getText().toString())));
		assertEquals("0421 000 111", loaded.phoneText.getText().toString());
		assertEquals(List.of(Intent.ACTION_DIAL + " tel:0421 000 111",
				Intent.ACTION_VIEW + " http://www.facebook.com/bottegarinaldi",
				Intent.ACTION_VIEW + " http://twitter.com/bottegarinaldi",
				Intent.ACTION_SEND + " message/rfc822 info@bottegarinaldi.example",
				Intent.ACTION_VIEW + " http://www.bottegarinaldi.example"), tapRows(online, loaded));
	}
}
