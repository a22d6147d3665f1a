/*
 * Drives Main's payment path under Robolectric: Order makes the activity start PaymentActivity for
 * a result, answerPayment runs that screen and hands its answer back through
 * UnityPlayerNativeActivity.onActivityResult, and the assertions read what UnityPlayer logged
 * under the "Unity" tag and what GetCurrentPaymentResultInfo returns. Main and CYPay keep static
 * state, so setUp resets it before each test. Whether an answer is paid is chosen only by
 * CYPay.setAnswerPaid, which PaymentActivity reads in onCreate.
 */
package com.brimerel.valtevo.finalduel;

import static com.brimerel.valtevo.finalduel.PushTest.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cypay.bean.Price;
import com.cypay.errorcode.PaymentErrorCode;
import com.cypay.paysdk.CYPay;
import com.cypay.paysdk.Order;
import com.cypay.paysdk.PaymentActivity;
import com.valtevo.cypayplugin.Main;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * UnitySendMessage logs gameObject.method(message), so with "Shop" from Init and NOT_PAID's
     * ordinal 0 this reads "Shop.OnErrorReceived(0)".
     */
    private static final String UNPAID = "Shop.OnErrorReceived(" + PaymentErrorCode.NOT_PAID.ordinal() + ")";
    private static final String PAID = "Shop.OnResultReceived()";

    private UnityPlayerNativeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Main's fields are static and outlive a test.
        Main.s_Products.clear();
        // _CurrentResult is private, so reflection clears it; the tests on
        // GetCurrentPaymentResultInfo and CheckCurrentOrder expect no result left from an earlier
        // test.
        Field current = Main.class.getDeclaredField("_CurrentResult");
        current.setAccessible(true);
        current.set(null, null);
        // answerPaid is static too, so one test's true would make later screens answer paid.
        CYPay.setAnswerPaid(false);

        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        Main.Init(activity, "secret-1", "Shop");
        // Both prices share the id "gems" and must arrive in one order, SA first.
        Main.AddProduct("gems", "Gems", "SA", "SAR", 3.75);
        Main.AddProduct("gems", "Gems", "US", "USD", 0.99);
    }

    /** Orders gems and returns the payment screen's answer, as Android would hand it back. */
    private Intent answer() {
        assertTrue(Main.Order("user-7", "gems"));
        return answerPayment(activity);
    }

    /** Runs the payment screen that the activity started last and hands its answer back to it. */
    static Intent answerPayment(Activity activity) {
        // Taking the request removes it from the shadow's queue, so each call answers the next
        // unanswered Order.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // create() alone is enough because PaymentActivity sets its result and finishes inside
        // onCreate.
        Activity screen = Robolectric.buildActivity(PaymentActivity.class, request.intent).create().get();
        Intent data = shadowOf(screen).getResultIntent();
        // receiveResult looks up the request code for this intent, 1000, and calls the activity's
        // onActivityResult, which forwards to Main.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), data);
        return data;
    }

    @Test
    public void orderStartsPaymentScreenWithEveryPrice() {
        // An unknown product id makes Order return false and start no screen.
        assertFalse(Main.Order("user-7", "coins"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        assertTrue(Main.Order("user-7", "gems"));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        assertEquals(PaymentActivity.class.getName(), request.intent.getComponent().getClassName());
        // The order id is the product id, not a per-purchase id.
        Order order = (Order) request.intent.getSerializableExtra("order");
        assertEquals("gems", order.getOrderID());
        assertEquals("user-7", order.getCpUserId());
        assertEquals("secret-1", order.getAppSecret());
        assertFalse(order.isCpDeal());
        // Four-digit year, two-digit month and day, a T with a space on each side, then the time
        // to milliseconds.
        assertTrue(order.getCpOrderTime().matches("\\d{4}-\\d\\d-\\d\\d T \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        List<Price> prices = order.getPrices();
        assertEquals(2, prices.size());
        assertEquals("SA", prices.get(0).getCountry());
        assertEquals("SAR", prices.get(0).getCurrency());
        assertEquals(3.75, prices.get(0).getAmount(), 0);
        assertEquals("US", prices.get(1).getCountry());
        assertEquals(0.99, prices.get(1).getAmount(), 0);
    }

    @Test
    public void unpaidAnswerReachesUnityAsError() {
        answer();
        assertEquals(Arrays.asList(UNPAID), logs("Unity"));
        assertNull(Main.GetCurrentPaymentResultInfo());
    }

    @Test
    public void paidAnswerReachesUnityWithDetails() {
        CYPay.setAnswerPaid(true);
        answer();
        assertEquals(Arrays.asList(PAID), logs("Unity"));
        String[] info = Main.GetCurrentPaymentResultInfo();
        // info[2] is the random UUID PaymentActivity makes as cyOrderId, so it is only checked for
        // presence and compared with itself.
        assertNotNull(info[2]);
        // 0.99 USD relies on the default locale's country being US: PaymentActivity takes the
        // price whose country matches, else the first, SA at 3.75. "1.0" is the rate 1 the screen
        // passes.
        assertArrayEquals(new String[] {"user-7", "gems", info[2], "0", "0.99", "USD", "1.0"}, info);
    }

    @Test
    public void checkCurrentOrderAnswersThroughResultCallback() {
        // The expected log shows the check before any payment answering UNPAID, as
        // CYPay.verifyOrder does for a null or unrecorded result, and the later check repeating
        // PAID.
        Main.CheckCurrentOrder();
        CYPay.setAnswerPaid(true);
        answer();
        Main.CheckCurrentOrder();
        assertEquals(Arrays.asList(UNPAID, PAID, PAID), logs("Unity"));
    }

    @Test
    public void onlyPaymentRequestsAndAnswersReachUnity() {
        Intent unpaid = answer();
        CYPay.setAnswerPaid(true);
        Intent paid = answer();
        // Drops the two answers' messages so only the four direct calls below count.
        ShadowLog.clear();

        // onActivityResult is protected but reachable from this package; four mixes of request and
        // result codes must yield exactly UNPAID then PAID.
        activity.onActivityResult(5000, 201, unpaid);
        activity.onActivityResult(5000, 200, paid);
        activity.onActivityResult(1001, 200, paid);
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(UNPAID, PAID), logs("Unity"));
    }
}
