/* Stand-in for the CYPay SDK (a billing service, not had here): what the game asks to be paid. */
package com.cypay.paysdk;

import com.cypay.bean.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
    private String orderId;
    private String cpUserId;
    private boolean isCpDeal;
    private String appSecret;
    private String cpOrderTime;
    private final ArrayList<Price> prices = new ArrayList<Price>();

    public String getOrderID() { return orderId; }

    public void setOrderID(String orderId) { this.orderId = orderId; }

    public String getCpUserId() { return cpUserId; }

    public void setCpUserId(String cpUserId) { this.cpUserId = cpUserId; }

    public boolean isCpDeal() { return isCpDeal; }

    public void setIsCpDeal(boolean isCpDeal) { this.isCpDeal = isCpDeal; }

    public String getAppSecret() { return appSecret; }

    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }

    public String getCpOrderTime() { return cpOrderTime; }

    public void setCpOrderTime(String cpOrderTime) { this.cpOrderTime = cpOrderTime; }

    public List<Price> getPrices() { return prices; }

    public void addPrice(Price price) { prices.add(price); }
}
