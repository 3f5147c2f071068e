// Stand-in for Play Billing's ProductDetails (not the real library), with the library's letter-named getters; the stand-in sells in-app products only, so there are no subscription offers.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    /** getSubscriptionOfferDetails */
    public List<SubscriptionOfferDetails> a() {
        return null;
    }

    public abstract static class SubscriptionOfferDetails {
        /** getPricingPhases */
        public abstract PricingPhases a();
    }

    public abstract static class PricingPhases {
        /** getPricingPhaseList */
        public abstract List<PricingPhase> a();
    }

    public abstract static class PricingPhase {
        /** getBillingCycleCount */
        public abstract int a();

        /** getBillingPeriod */
        public abstract String b();

        /** getFormattedPrice */
        public abstract String c();

        /** getPriceAmountMicros */
        public abstract long d();

        /** getPriceCurrencyCode */
        public abstract String e();

        /** getRecurrenceMode */
        public abstract int f();
    }
}
