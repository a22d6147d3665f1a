/* Stand-in for the CYPay SDK (a billing service, not had here): a paid order, as the screen answers it. */
package com.cypay.paysdk;

import java.io.Serializable;

public class PaymentResult implements Serializable {
    public enum PaymentState { PAID }

    private final Order order;
    private final String cyOrderId;
    private final PaymentState paymentState;
    private final double realAmount;
    private final String realCurrency;
    private final double rate;

    PaymentResult(Order order, String cyOrderId, PaymentState paymentState, double realAmount,
            String realCurrency, double rate) {
        this.order = order;
        this.cyOrderId = cyOrderId;
        this.paymentState = paymentState;
        this.realAmount = realAmount;
        this.realCurrency = realCurrency;
        this.rate = rate;
    }

    public Order getOrder() { return order; }

    public String getCyOrderId() { return cyOrderId; }

    public PaymentState getPaymentState() { return paymentState; }

    public double getRealAmount() { return realAmount; }

    public String getRealCurrency() { return realCurrency; }

    public double getRate() { return rate; }
}
