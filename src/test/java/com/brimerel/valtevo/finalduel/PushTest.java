/*
 * Plays the push service against GCMIntentService: deliver starts it with an intent carrying a GCM
 * action and extras, GCMBaseIntentService.onHandleIntent routes that to a callback, and the tests
 * read the "Unity" log tag, GCMIntentService's own log tag and the notifications held by the
 * NotificationManager shadow. deliver and logs are static so PaymentTest and StartExample reuse
 * them. The last test checks that the package's launch intent opens UnityPlayerNativeActivity.
 */
package com.brimerel.valtevo.finalduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * onHandleIntent compares against these: REGISTRATION carries registration_id, unregistered or
     * error, and RECEIVE carries a message or a deleted-messages notice.
     */
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** Starts the service as the push service would, then lets its worker and the main thread run. */
    static void deliver(Intent intent) {
        // IntentService queues the intent on its own worker looper instead of handling it inside
        // startCommand, so nothing has run yet after this line.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        // Worker loopers are idled first so onHandleIntent runs, then the main looper, for any
        // work the handler posted there.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the message text of each entry under tag, in logged order.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Reads from the application's NotificationManager, the one GCMIntentService posts through as
     * a service of the same app.
     */
    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void registrationReachesUnity() {
        deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
        assertEquals(Arrays.asList("ECPNManager.RegisterAndroidDevice(reg-1)"), logs("Unity"));
    }

    @Test
    public void unregistrationReachesUnity() {
        deliver(new Intent(REGISTRATION).putExtra("unregistered", "reg-1"));
        assertEquals(Arrays.asList("ECPNManager.UnregisterDevice(reg-1)"), logs("Unity"));
    }

    @Test
    public void messageShowsNotificationThatOpensTheGame() {
        // The test expects one notification with the later text, so the second post replaces the
        // first under the same id and tag.
        deliver(new Intent(RECEIVE).putExtra("price", "Gems at 0.99"));
        deliver(new Intent(RECEIVE).putExtra("price", "Gold at 1.99"));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(R.drawable.app_icon, notification.icon);
        // The title is fixed; only the text comes from the price extra.
        assertEquals("Batal Almalaib", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Gold at 1.99", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Masked because other flags may also be set; only auto-cancel is required.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // Compared exactly: sound and vibration, but not default lights.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
        // Both flags are required so a tap brings back the running game instead of stacking
        // another activity on top of it; the mask allows other flags.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, tap.getFlags() & flags);
    }

    @Test
    public void errorsAreLoggedOnly() {
        // SERVICE_NOT_AVAILABLE goes to onRecoverableError, other errors to onError, and "3" is
        // parsed as onDeletedMessages' count; none may reach Unity or show a notification.
        deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
        deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));

        assertEquals(Arrays.asList("Received error: ACCOUNT_MISSING",
                "Received recoverable error: SERVICE_NOT_AVAILABLE",
                "Received deleted messages notification"), logs("GCMIntentService"));
        assertTrue(logs("Unity").isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void launcherStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityPlayerNativeActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class, launch).setup().get();
        assertTrue(!activity.isFinishing());
    }
}
