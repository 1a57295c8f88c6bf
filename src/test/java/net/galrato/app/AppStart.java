/*
 * Runs a full cold start in Robolectric on a 360x640dp xhdpi screen with native graphics. It
 * starts BackendServer, sets up Splash_t1 from a launcher intent, and polls until the splash
 * starts another activity. It then sets up MainActivity from that intent. After text appears and a
 * pause for things to settle, it writes a PNG of the decor view under target and prints the
 * screen's texts, plus those of any dialog still showing.
 */
package net.galrato.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

import net.galrato.app.activities.Splash_t1;
import net.galrato.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the backend stand-in, launches Splash_t1 as the launcher
 * would, follows it to the main screen, saves a screenshot and prints what the screen shows.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the splash through create, start, resume and becoming visible, as a real
		// launch does.
		Splash_t1 splash = Robolectric.buildActivity(Splash_t1.class, launch).setup().get();
		System.out.println("Splash_t1 shown; waiting for the main screen ...");
		Intent[] next = new Intent[1];
		// A lambda can only capture effectively final locals, so the one-element array carries the
		// found intent back out of the condition.
		Screens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		Screens.waitFor(() -> false == Screens.texts(main.getWindow().getDecorView()).isEmpty());
		// The pause length comes from the start.settle system property, and is 3000 ms when the
		// property is unset.
		Thread.sleep(Long.getLong("start.settle", 3000));
		Screens.waitFor(() -> true);
		View decor = main.getWindow().getDecorView();
		File shot = new File("target/start-main-screen.png");
		Screens.screenshot(decor, decor.getWidth(), decor.getHeight(), shot);
		System.out.println("Main screen " + main.getClass().getName() + ", screenshot: " + shot.getAbsolutePath());
		System.out.println("It shows: " + Screens.texts(decor));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on top: " + Screens.texts(dialog.getWindow().getDecorView()));
		}
	}
}
