// Stand-in for the GCM client library's GCMBaseIntentService: an IntentService that hands the
// intents GCM delivers to the subclass's callbacks, dispatched by action as the library does:
//   onMessage          (com.google.android.c2dm.intent.RECEIVE, no message_type)
//   onRegistered       (REGISTRATION with registration_id)
//   onUnregistered     (REGISTRATION with unregistered)
//   onRecoverableError (REGISTRATION with error SERVICE_NOT_AVAILABLE)
//   onError            (REGISTRATION with any other error)
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";
	private static int serviceCount;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + Arrays.toString(senderIds) + "-" + (++serviceCount));
	}

	/**
	 * This callback gets no Context, and onRegistered and onUnregistered get no registration id,
	 * unlike the library, whose callbacks take a Context and a String.
	 */
	protected abstract void onError(String errorId);

	protected abstract void onRegistered(Context context);

	protected abstract void onUnregistered(Context context);

	protected abstract void onMessage(Context context, Intent intent);

	/** True asks for the failed operation to be retried. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		// No wake lock is released here, unlike the library, which releases the one its broadcast
		// receiver took before handing over the intent.
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			handleRegistration(context, intent);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			String messageType = intent.getStringExtra("message_type");
			if (messageType == null) {
				onMessage(context, intent);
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
			onRegistered(context);
		} else if (unregistered != null) {
			onUnregistered(context);
		} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
			if (onRecoverableError(context, error)) {
				// Registration ids are made on this machine, so there is no request to send again.
				Log.v(TAG, "Recoverable error " + error + ": the next registration tries again");
			} else {
				Log.v(TAG, "Not retrying failed operation");
			}
		} else {
			onError(error);
		}
	}
}
