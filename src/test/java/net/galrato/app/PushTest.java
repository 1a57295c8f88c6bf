/*
 * Tests the dialog that asks whether to allow push notifications, and the GCM intent service.
 * Starting MainActivity shows the dialog, and the answer is kept in the app's push preferences: a
 * registration id, or "not_allowed". The GCM preferences hold the onServer flag and its expiry
 * time. deliver builds GCMIntentService with an intent, starts it and waits until it stops itself,
 * so later assertions see the finished handling. The tests cover allowing, denying with a live or
 * an expired flag, incoming messages as notifications, and registration results and errors.
 */
package net.galrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.galrato.app.activities.Splash_t1;
import net.galrato.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The question whether to allow push notifications, and the GCM service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The action of both the unregister request the app sends and the registration results the
	 * service receives.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences answer() {
		// Where the dialog's answer is stored, under registration_id.
		return app().getSharedPreferences("net.galrato.app.push", Context.MODE_PRIVATE);
	}

	private static SharedPreferences registrar() {
		// The GCM preferences holding onServer and onServerExpirationTime.
		return app().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/** Starts the main screen and answers its notification question with the given button. */
	private static void startAndAnswer(int button) {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The latest dialog is taken, so it must be the one this start showed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app().getString(R.string.push_dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Waits for the dialog to close, since the click's handling may finish after performClick
		// returns.
		assertTrue(Screens.waitFor(() -> !dialog.isShowing()));
	}

	/** A stored answer: a new start shows no new dialog. */
	private static void assertNotAskedAgain() {
		// If a new start asked again, a new dialog would become the latest and assertSame would
		// fail.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Delivers an intent to GCMIntentService as the system would and waits until it is handled. */
	private static GCMIntentService deliver(Intent intent) {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		// Returns only once the service has stopped itself, so callers see the effects of handling
		// the intent.
		assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf()));
		return service;
	}

	private static Intent message(String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
	}

	@Test
	public void allowStoresRegistrationIdAndSetsServerFlag() {
		startAndAnswer(DialogInterface.BUTTON_POSITIVE);
		// Registration ends after the dialog closes, so the test waits for the stored id.
		assertTrue(Screens.waitFor(() -> answer().getString("registration_id", "").startsWith("APA91-")));
		assertTrue(registrar().getBoolean("onServer", false));
		// The server flag is given an expiry time later than now.
		assertTrue(registrar().getLong("onServerExpirationTime", 0) > System.currentTimeMillis());
		assertNotAskedAgain();
	}

	@Test
	public void denyStoresNotAllowedAndUnregistersFlaggedDevice() {
		// The device is flagged as registered before denying, so denying has something to undo.
		com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(app(), true);
		startAndAnswer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("not_allowed", answer().getString("registration_id", ""));

		// Denying starts a REGISTRATION service; resolveService must find a declared service for
		// it, and delivering it clears onServer.
		Intent unregister = shadowOf(app()).getNextStartedService();
		assertEquals(REGISTRATION, unregister.getAction());
		assertNotNull(app().getPackageManager().resolveService(unregister, 0));
		deliver(unregister);
		assertFalse(registrar().getBoolean("onServer", true));
		assertNotAskedAgain();
	}

	@Test
	public void denyWithExpiredServerFlagUnregistersNothing() {
		// The flag is true but expired 1000 ms ago, so denying must start no service.
		registrar().edit().putBoolean("onServer", true)
				.putLong("onServerExpirationTime", System.currentTimeMillis() - 1000).commit();
		startAndAnswer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("not_allowed", answer().getString("registration_id", ""));
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void messageIsRebroadcastAndShownAsNotificationOpeningSplash() {
		deliver(message("Saldi da domani"));

		// The message is first rebroadcast with the same text under the message extra.
		List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
		assertEquals("net.galrato.app.DISPLAY_MESSAGE", broadcasts.get(0).getAction());
		assertEquals("Saldi da domani", broadcasts.get(0).getStringExtra("message"));

		ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		// It is then posted as notification id 0, titled with app_name, that opens Splash_t1 and
		// cancels itself when tapped.
		Notification notification = nm.getNotification(0);
		assertEquals(app().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Saldi da domani", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Splash_t1.class.getName(), opens.getComponent().getClassName());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void secondMessageReplacesFirstNotification() {
		deliver(message("Primo"));
		deliver(message("Secondo"));
		ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		// Both messages use notification id 0, so the second replaces the first and only one
		// remains.
		assertEquals(1, nm.size());
		assertEquals("Secondo", nm.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void registeredSetsServerFlagAndErrorIdsAreLogged() {
		// A result carrying a registration_id sets the server flag.
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "APA91-x"));
		assertTrue(registrar().getBoolean("onServer", false));

		// Of these three errors only two log under the GCM tag: lowercase invalid_sender is still
		// logged, and TOO_MANY_REGISTRATIONS adds nothing there.
		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		deliver(new Intent(REGISTRATION).putExtra("error", "invalid_sender"));
		deliver(new Intent(REGISTRATION).putExtra("error", "TOO_MANY_REGISTRATIONS"));
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCM")) {
			logged.add(item.msg);
		}
		assertEquals(List.of("Error Account Missing", "Error Invalid Sender"), logged);
	}
}
