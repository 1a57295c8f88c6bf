// Stand-in for the GCM client library's GCMRegistrar. It keeps the "onServer" flag and its
// "onServerExpirationTime" in the "com.google.android.gcm" preferences, as the library does.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	// The library's default: the server flag holds for a week.
	private static final long ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;

	private GCMRegistrar() {
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("onServer", flag)
				.putLong("onServerExpirationTime", System.currentTimeMillis() + ON_SERVER_LIFESPAN_MS)
				.commit();
	}

	/**
	 * GCM's answer is a REGISTRATION intent with the "unregistered" extra, delivered to
	 * the app's GCMIntentService (the library's default service name: package + ".GCMIntentService").
	 */
	public static void unregister(Context context) {
		String packageName = context.getPackageName();
		// The library sends an unregister request to Google's service and waits for the answer;
		// here the answer is sent straight to the app's own service.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		intent.putExtra("unregistered", packageName);
		context.startService(intent);
	}

	/** The stand-in holds no receiver or pending retry to release. */
	public static void onDestroy(Context context) {
	}
}
