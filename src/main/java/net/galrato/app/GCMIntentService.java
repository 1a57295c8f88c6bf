/*
 * Receives Google Cloud Messaging callbacks through the GCM client library's intent service base
 * class. Registration and unregistration flip the library's registered-on-server flag, and errors
 * are logged by code. Each incoming message is rebroadcast to the app and also posted as a status
 * bar notification that opens the splash activity.
 */
package net.galrato.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import net.galrato.app.activities.Splash_t1;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
    private static final String TAG = "GCM";
 
    @Override
    public void onError(String errorId) {
        // Only these six error ids are logged, matched case-insensitively; any other id, or a null
        // one, falls through and nothing is done.
        if ("ACCOUNT_MISSING".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Account Missing");
        	
        } else if ("AUTHENTICATION_FAILED".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Authentication Failed");
        	
        } else if ("INVALID_PARAMETERS".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Invalid Parameters");
        	
        } else if ("INVALID_SENDER".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Invalid Sender");
        	
        } else if ("PHONE_REGISTRATION_ERROR".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Phone Registration Error");
        	
        } else if ("SERVICE_NOT_AVAILABLE".equalsIgnoreCase(errorId)) {
        	Log.v(TAG, "Error Service Not Available");        	
        }
    }
 
    @Override
    protected void onRegistered(Context context) {
        // mark the device as registered on the server
        GCMRegistrar.setRegisteredOnServer(context, true);
    }

    @Override
    protected boolean onRecoverableError(Context context, String registrationId) {
    	// Defers entirely to the base class's default decision.
    	return super.onRecoverableError(context, registrationId);
    }

 
    @Override
    protected void onMessage(Context context, Intent intent) {
        // The message text is rebroadcast under a custom action so a receiver inside the app can
        // show it, and the same text becomes the notification's ticker and body.
        String message = intent.getExtras().getString("message");
    	Intent intent1 = new Intent("net.galrato.app.DISPLAY_MESSAGE");
    	intent1.putExtra("message", message);
    	context.sendBroadcast(intent1);
        
        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher, message, when);
        
        // vibrate
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        String title = context.getString(R.string.app_name);
        
        Intent notificationIntent = new Intent(context, Splash_t1.class);

        // With CLEAR_TOP and SINGLE_TOP, an existing Splash_t1 in the task has the activities
        // above it cleared and is reused rather than a second copy being started.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // inviamo il suono
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The fixed id 0 means each new message replaces the previous notification rather than
        // adding another; auto-cancel removes it once tapped.
        nm.notify(0, notification);
    }
 
    @Override
    protected void onUnregistered(Context context) {
    	// mark the device as no longer registered on the server
    	GCMRegistrar.setRegisteredOnServer(context, false);
    }

}
