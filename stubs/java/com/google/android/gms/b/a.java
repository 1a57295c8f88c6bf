// Stand-in for Google Play services' GoogleCloudMessaging (shrunk name gms.b.a): static a(Context)
// is getInstance, a(String...) is register. No GCM server is reached: the registration id is made
// on this machine.
package com.google.android.gms.b;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class a {

	private static a instance;

	private a() {
	}

	/** getInstance */
	public static synchronized a a(Context context) {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/** register: a new registration id for the given sender ids. */
	public String a(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		return "APA91-" + UUID.randomUUID();
	}
}
