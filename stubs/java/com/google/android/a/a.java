// Stand-in for the GCM client library's GCMBaseIntentService (shrunk name a.a): an IntentService
// that hands the intents GCM delivers to the subclass's callbacks, dispatched by action as the
// library does. Shrunk callbacks as GCMIntentService overrides them:
//   a(Context, Intent)  onMessage         (com.google.android.c2dm.intent.RECEIVE, no message_type)
//   a(Context)          onRegistered      (REGISTRATION with registration_id)
//   b(Context)          onUnregistered    (REGISTRATION with unregistered)
//   a(Context, String)  onRecoverableError (REGISTRATION with error SERVICE_NOT_AVAILABLE)
//   a(String)           onError           (REGISTRATION with any other error)
package com.google.android.a;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public abstract class a extends IntentService {

	private static final String TAG = "GCMBaseIntentService";
	private static int serviceCount;

	protected a(String... senderIds) {
		super("GCMIntentService-" + Arrays.toString(senderIds) + "-" + (++serviceCount));
	}

	/** onError */
	protected abstract void a(String errorId);

	/** onRegistered */
	protected abstract void a(Context context);

	/** onUnregistered */
	protected abstract void b(Context context);

	/** onMessage */
	protected abstract void a(Context context, Intent intent);

	/** onRecoverableError: true asks for the failed operation to be retried. */
	protected boolean a(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			handleRegistration(context, intent);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			String messageType = intent.getStringExtra("message_type");
			if (messageType == null) {
				a(context, intent);
			} else {
				// e.g. deleted_messages: the app has no callback for it.
				Log.v(TAG, "Ignoring message of type " + messageType);
			}
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");
		if (registrationId != null) {
			a(context);
		} else if (unregistered != null) {
			b(context);
		} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
			if (a(context, error)) {
				// Registration ids are made on this machine, so there is no request to send again.
				Log.v(TAG, "Recoverable error " + error + ": the next registration tries again");
			} else {
				Log.v(TAG, "Not retrying failed operation");
			}
		} else {
			a(error);
		}
	}
}
