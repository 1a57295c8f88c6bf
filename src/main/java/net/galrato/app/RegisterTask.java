/*
 * Registers the device with Google Cloud Messaging off the UI thread, saves the returned id and
 * logs the outcome when done.
 */
package net.galrato.app;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegisterTask extends AsyncTask {
	final MainActivity activity;

	RegisterTask(MainActivity a) {
		activity = a;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String msg = "";
        try {
            if (activity.gcm == null) {
                activity.gcm = GoogleCloudMessaging.getInstance(activity.context);
            }
            MainActivity.registrationId = activity.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered";

            // Both callbacks run on the background thread and only after a successful register; an
            // IOException skips them and the error text is logged instead.
            activity.onRegistrationSucceeded();
            activity.storeRegistrationId(activity.context, MainActivity.registrationId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;		
	}
	@Override
    protected void onPostExecute(Object msg) {
		Log.d("GCMalert", msg + "\n");
    }
}
