/*
 * Receives push callbacks from the GCM client library and relays them. Registration and
 * unregistration IDs go by name to the Unity-side ECPNManager object, while an incoming message's
 * "price" extra becomes a system notification. The text is stored in the static message field
 * before a Runnable is posted to the Handler. That Runnable reads the field, not its own argument,
 * so whatever text was stored last is shown. Errors and deleted-message counts are only logged.
 */
package com.brimerel.valtevo.finalduel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String NOTIFICATION_TITLE="Batal Almalaib";
    public static String message="";
    /**
     * Bound to the looper of the thread that constructs the service, which is where the posted
     * notification code runs.
     */
    private Handler handler= new Handler();

    @Override
    protected String[] getSenderIds(Context context) {
        return new String[] {SENDER_ID};
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // UnitySendMessage finds a scene object by name and calls the named method with the ID as
        // its only string argument.
        UnityPlayer.UnitySendMessage("ECPNManager", "RegisterAndroidDevice", registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        UnityPlayer.UnitySendMessage("ECPNManager", "UnregisterDevice", registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        // Only the "price" extra is shown; other payload keys are ignored.
        String msg = intent.getExtras().getString("price");
        generateNotification(context, msg);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }
    
    private void generateNotification(Context context, final String msg) {
    	message=msg;
    	// Build and show the notification on the service's handler thread
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				Context context = GCMIntentService.this;
				// Looked up by name at runtime, giving 0 if no drawable named app_icon exists.
				int icon = getResources().getIdentifier("app_icon", "drawable",context.getPackageName());
		        long when = System.currentTimeMillis();
		        NotificationManager notificationManager = (NotificationManager)
		                context.getSystemService(Context.NOTIFICATION_SERVICE);
		        Notification notification = new Notification(icon, message, when);

		        Intent notificationIntent = new Intent(GCMIntentService.this, UnityPlayerNativeActivity.class);
		        // Together these flags reuse a running activity instance and clear the activities
		        // above it, instead of stacking a new one.
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		        notification.setLatestEventInfo(context, NOTIFICATION_TITLE, message, intent);
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;

		        // Play default notification sound
		        notification.defaults |= Notification.DEFAULT_SOUND;
		        notification.defaults |= Notification.DEFAULT_VIBRATE;

		        // With the fixed ID of 0, each new message replaces the previous notification
		        // instead of adding another.
		        notificationManager.notify(0, notification);
			}
		});
    }

}
