/*
 * Drives the app's launch and its main screen under Robolectric, with the backend started once for
 * the class. The first test builds the splash activity and checks that it filled its static
 * typefaces and screen width. It then waits for the splash to start MainActivity and to finish, no
 * sooner than 2000 ms after it was built. The second test reads the tab titles, switches pages by
 * clicking tabs, and checks which filter button each page shows and that leaving the news page
 * closes its filter menu.
 */
package net.galrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galrato.app.activities.Splash_t1;
import net.galrato.app.widgets.FilterItem;
import net.galrato.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch through the splash screen, and the main screen's pages and filters. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@BeforeClass
	public static void startBackend() {
		// Runs once, before any test in the class.
		BackendServer.start();
	}

	@Test
	public void splashLoadsFontsAndOpensMainScreenAfterTwoSeconds() {
		// Taken before the activity is built, so the later elapsed-time check covers setup as well
		// as the wait.
		long start = System.currentTimeMillis();
		Splash_t1 splash = Robolectric.buildActivity(Splash_t1.class).setup().get();
		assertNotNull(Splash_t1.boldTypeface);
		assertNotNull(Splash_t1.mediumTypeface);
		assertNotNull(Splash_t1.italicTypeface);
		assertNotNull(Splash_t1.regularTypeface);
		assertTrue(Splash_t1.screenWidth > 0);
		// A one-element array lets the lambda hand the intent out, since a lambda may only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the intent is kept in next
		// rather than read a second time.
		assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(Screens.waitFor(splash::isFinishing));
	}

	@Test
	public void mainScreenShowsFiveTabsAndEachPageItsFilter() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab views are the children of the indicator's first child, not of the indicator
		// itself.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of("INFO", "NEWS", "EVENTI", "VETRINA", "DOCUMENTI"), titles);

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The news menu gets an item and is shown, and the toggle is selected, so that leaving the
		// news page has something to close and deselect.
		main.newsFilterMenu.addItem(new FilterItem(0, "Tutti", true));
		main.newsFilterMenu.show(main.newsMenuToggle);
		assertNotNull(main.newsFilterMenu.getParent());
		main.newsMenuToggle.setSelected(true);
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.newsFilterButton.getVisibility());
		assertEquals(View.INVISIBLE, main.showcaseFilterButton.getVisibility());

		// Going from the news page to the showcase page must detach the news menu and clear the
		// toggle's selected state.
		tabs.getChildAt(3).performClick();
		assertEquals(View.VISIBLE, main.showcaseFilterButton.getVisibility());
		assertEquals(View.INVISIBLE, main.newsFilterButton.getVisibility());
		assertEquals(null, main.newsFilterMenu.getParent());
		assertFalse(main.newsMenuToggle.isSelected());

		// The documents page shows neither filter button.
		tabs.getChildAt(4).performClick();
		assertEquals(View.INVISIBLE, main.showcaseFilterButton.getVisibility());
		assertEquals(View.INVISIBLE, main.newsFilterButton.getVisibility());

		// Turned, the screen is built again with all five pages.
		MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertEquals(5, ((ViewPager) turned.findViewById(R.id.pager)).getChildCount());
	}
}
