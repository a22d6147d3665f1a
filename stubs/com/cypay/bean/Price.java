/* Stand-in for the CYPay SDK (a billing service, not had here): one price of an order. */
package com.cypay.bean;

import java.io.Serializable;

public class Price implements Serializable {
    private String productName;
    private String country;
    private String currency;
    private double amount;

    public void setProductName(String productName) { this.productName = productName; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    public double getAmount() { return amount; }

    public void setAmount(double amount) { this.amount = amount; }
}
