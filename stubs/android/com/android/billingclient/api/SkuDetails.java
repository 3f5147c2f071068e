// Stand-in for Play Billing's SkuDetails (not the real library), with the library's letter-named getters.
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

    /** getPrice */
    public String a() {
        return price;
    }

    /** getSku */
    public String b() {
        return sku;
    }

    /** getDescription */
    public String c() {
        return sku;
    }

    /** getTitle */
    public String d() {
        return sku;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
