package com.brimerel.valtevo.finalduel;

import static com.brimerel.valtevo.finalduel.PaymentTest.answerPayment;
import static com.brimerel.valtevo.finalduel.PushTest.deliver;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.valtevo.cypayplugin.Main;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the plug-in in its hosts (Android is Robolectric here; the push service and
 * Unity's scripts are played by this class) and prints what Unity received and the notification.
 * Run it with: mvn test -Dtest=StartExample -Dprice="..."
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

        // The push service.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "example-registration-id"));
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", System.getProperty("price", "Gems at 0.99 USD")));

        // Unity's scripts.
        Main.Init(activity, "example-secret", "Shop");
        Main.AddProduct("gems", "Gems", "SA", "SAR", 3.75);
        Main.AddProduct("gems", "Gems", "US", "USD", 0.99);
        Main.Order("example-user", "gems");
        answerPayment(activity);
        System.out.println("GetCurrentPaymentResultInfo: " + Arrays.toString(Main.GetCurrentPaymentResultInfo()));
        Main.CheckCurrentOrder();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity received: " + item.msg);
        }
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
