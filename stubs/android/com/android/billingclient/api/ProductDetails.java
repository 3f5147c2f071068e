// Stand-in for Play Billing's ProductDetails (not the real library); the stand-in sells in-app products only, so there are no subscription offers.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    /**
     * Always null here, even for a subscription product, where the real class returns its offers.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public abstract static class SubscriptionOfferDetails {
        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract int getBillingCycleCount();

        public abstract String getBillingPeriod();

        public abstract String getFormattedPrice();

        public abstract long getPriceAmountMicros();

        public abstract String getPriceCurrencyCode();

        public abstract int getRecurrenceMode();
    }
}
