// Stand-in for the GCM client library's GCMRegistrar (shrunk name a.c). It keeps the "onServer"
// flag and its "onServerExpirationTime" in the "com.google.android.gcm" preferences, as the library
// does. Shrunk members as the app calls them: a(Context, boolean) setRegisteredOnServer,
// e(Context) unregister, b(Context) onDestroy.
package com.google.android.a;

import android.content.Context;
import android.content.Intent;

public final class c {

	private static final String PREFERENCES = "com.google.android.gcm";
	// The library's default: the server flag holds for a week.
	private static final long ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;

	private c() {
	}

	/** setRegisteredOnServer */
	public static void a(Context context, boolean flag) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("onServer", flag)
				.putLong("onServerExpirationTime", System.currentTimeMillis() + ON_SERVER_LIFESPAN_MS)
				.commit();
	}

	/**
	 * unregister: GCM's answer is a REGISTRATION intent with the "unregistered" extra, delivered to
	 * the app's GCMIntentService (the library's default service name: package + ".GCMIntentService").
	 */
	public static void e(Context context) {
		String packageName = context.getPackageName();
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		intent.putExtra("unregistered", packageName);
		context.startService(intent);
	}

	/** onDestroy: the stand-in holds no receiver or pending retry to release. */
	public static void b(Context context) {
	}
}
