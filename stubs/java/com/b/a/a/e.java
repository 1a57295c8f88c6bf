// Stand-in for the Facebook sign-in and share service (shrunk name com.b.a.a.e). No Facebook
// server is reached: signing in sets an in-memory flag and reports success, sharing records the
// content and reports it shared. Shrunk members as the app calls them:
//   a(Activity)                    the service for this screen
//   a(int, int, Intent)            onActivityResult (the stand-in opens no screen that answers)
//   b()                            whether the user is signed in
//   a(c.b)                         sign in, reporting to the callback
//   a(b.a, c.d)                    share the content, reporting to the callback
// getLastShared() lets a test read back the last shared content.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

public final class e {

	private static final e INSTANCE = new e();
	/**
	 * Kept only in memory, so it resets when the process restarts, unlike the SDK, which caches
	 * its access token on the device.
	 */
	private static boolean signedIn;
	private static com.b.a.a.b.a lastShared;

	private e() {
	}

	public static e a(Activity activity) {
		return INSTANCE;
	}

	public static void a(int requestCode, int resultCode, Intent data) {
	}

	public static boolean b() {
		return signedIn;
	}

	public static void a(com.b.a.a.c.b callback) {
		signedIn = true;
		callback.a();
	}

	public static void a(com.b.a.a.b.a content, com.b.a.a.c.d callback) {
		lastShared = content;
		callback.onSuccess(content);
	}

	public static com.b.a.a.b.a getLastShared() {
		return lastShared;
	}
}
