/*
 * Stand-in for the CYPay SDK's payment screen (a billing service, not had here). It takes no
 * payment: it answers unpaid, or paid when a test has called CYPay.setAnswerPaid(true).
 */
package com.cypay.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cypay.bean.Price;
import com.cypay.errorcode.PaymentErrorCode;

import java.util.Locale;
import java.util.UUID;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Order order = (Order) getIntent().getSerializableExtra("order");
        Intent answer = new Intent();
        if (CYPay.answersPaid()) {
            Price price = order.getPrices().get(0);
            String country = Locale.getDefault().getCountry();
            for (Price each : order.getPrices()) {
                if (country.equals(each.getCountry())) {
                    price = each;
                    break;
                }
            }
            PaymentResult result = new PaymentResult(order, UUID.randomUUID().toString(),
                    PaymentResult.PaymentState.PAID, price.getAmount(), price.getCurrency(), 1);
            CYPay.recordPaid(result);
            answer.putExtra("result", result);
            setResult(CYPay.RESULT_PAID, answer);
        } else {
            answer.putExtra("ec", PaymentErrorCode.NOT_PAID);
            setResult(CYPay.RESULT_ERROR, answer);
        }
        finish();
    }
}
