package com.talbevan.clicker.logic.json;

/**
 * A confirmed purchase as reported to the server ("purchase").
 */
public class UpgradePurchase {

    String productId;
    /**
     * Price stays text as given, with its currency kept in a separate field.
     */
    String price;
    String currency;
    long purchaseTime;

    public UpgradePurchase(String productId, String price, String currency, long purchaseTime) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.purchaseTime = purchaseTime;
    }
}
