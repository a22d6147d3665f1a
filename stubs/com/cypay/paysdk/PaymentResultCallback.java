/* Stand-in for the CYPay SDK (a billing service, not had here): how the SDK answers verifyOrder. */
package com.cypay.paysdk;

import com.cypay.errorcode.PaymentErrorCode;

public interface PaymentResultCallback {
    void onPaymentSuccess(PaymentResult result);

    void onPaymentFailed(PaymentErrorCode errcode);
}
