// Stand-in for Play Billing's SkuDetailsParams (not the real library), with the library's letter-named methods.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skusList;
    final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        /** setSkusList */
        public Builder b(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        /** setType */
        public Builder c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}
