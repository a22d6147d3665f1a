/* Stand-in for the CYPay SDK (a billing service, not had here): why a payment did not succeed. */
package com.cypay.errorcode;

public enum PaymentErrorCode {
    NOT_PAID
}
