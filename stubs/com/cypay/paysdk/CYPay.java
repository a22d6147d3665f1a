/*
 * Stand-in for the CYPay SDK (a billing service, not had here). pay starts the stand-in's payment
 * screen, which answers unpaid unless a test's own call to setAnswerPaid says otherwise; verifyOrder
 * accepts only the results that screen answered paid.
 */
package com.cypay.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cypay.errorcode.PaymentErrorCode;

import java.util.HashSet;
import java.util.Set;

public class CYPay {
    static final int REQUEST_PAY = 1000;
    static final int RESULT_PAID = 200;
    static final int RESULT_ERROR = 201;

    private static final CYPay instance = new CYPay();
    private static PaymentResultCallback callback;
    private static boolean answerPaid;
    private static final Set<String> paidOrderIds = new HashSet<String>();

    public static void init(Context context) {
    }

    public static CYPay getInstance() {
        return instance;
    }

    public static void setPaymentResultCallback(PaymentResultCallback resultCallback) {
        callback = resultCallback;
    }

    /** For tests only: makes the payment screen answer paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void pay(Activity activity, Order order) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    public static void verifyOrder(Activity activity, PaymentResult result) {
        if (result != null && paidOrderIds.contains(result.getCyOrderId())) {
            callback.onPaymentSuccess(result);
        } else {
            callback.onPaymentFailed(PaymentErrorCode.NOT_PAID);
        }
    }

    static boolean answersPaid() {
        return answerPaid;
    }

    static void recordPaid(PaymentResult result) {
        paidOrderIds.add(result.getCyOrderId());
    }
}
