/*
 * Handles the user declining push registration. It stores the marker "not_allowed" as the
 * registration id and closes the dialog, then unregisters from GCM if the GCM library's shared
 * preferences still show a live registered-on-server flag.
 */
package net.galrato.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.sql.Timestamp;

final class RegistrationDeniedListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	RegistrationDeniedListener(MainActivity a) {
		activity = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.registrationId = "not_allowed";
		activity.storeRegistrationId(activity.context, MainActivity.registrationId);
		dialog.dismiss();
    	// cerchiamo di capire se possiamo disregistrare
    	final Context context = activity.getApplicationContext();
        final SharedPreferences prefs = context.getSharedPreferences(
        		"com.google.android.gcm", Context.MODE_PRIVATE);
        boolean isRegistered = prefs.getBoolean("onServer", false);
        Log.v("GCMRegistrar", "Is registered on server: " + isRegistered);
        if (isRegistered) {
            final long expirationTime =
                prefs.getLong("onServerExpirationTime", -1);
            // A missing expiration defaults to -1, which any current time exceeds, so an absent
            // expiry counts as expired; a stored time still in the future keeps the flag.
            if (System.currentTimeMillis() > expirationTime) {
                Log.v("GCMRegistrar", "flag expired on: " + new Timestamp(expirationTime));
                isRegistered = false;
            }
        }
        // unregister and onDestroy run only while the server flag is set and not expired.
        if (isRegistered) {
        	GCMRegistrar.unregister(context);
        	GCMRegistrar.onDestroy(context);
        }
	}
}
