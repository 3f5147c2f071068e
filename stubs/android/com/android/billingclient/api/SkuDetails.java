// Stand-in for Play Billing's SkuDetails (not the real library).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    /**
     * This and getTitle both return the SKU id, not the store's text.
     */
    public String getDescription() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
