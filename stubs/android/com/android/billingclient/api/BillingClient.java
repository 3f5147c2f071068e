// Stand-in for Play Billing's BillingClient (not the real library): nothing is paid unless a test sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode { int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8; }

    private static final List<Purchase> delivered = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase pendingPurchase;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests: the next launchBillingFlow is paid with this purchase. */
    public static void setPendingPurchase(Purchase purchase) {
        pendingPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A client without a listener is built here, unlike Play Billing, whose build() throws
         * when no listener is set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds with OK here, while Play Billing can fail or disconnect.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skusList) {
            // Every product of the stand-in store costs $0.99.
            list.add(new SkuDetails(sku, "$0.99", "USD"));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    /** Answers USER_CANCELED (1) with no purchases, unless a test set a pending purchase: then OK (0) with it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is not used and no purchase screen appears: the answer comes from the
        // test's pending purchase, which is used once.
        Purchase purchase = pendingPurchase;
        pendingPurchase = null;
        if (purchase == null) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            purchase.accountIdentifiers = new AccountIdentifiers(params.obfuscatedAccountId);
            purchase.packageName = context.getPackageName();
            purchase.purchaseTime = System.currentTimeMillis();
            delivered.add(purchase);
            owned.add(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(purchase)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        owned.remove(purchase);
        post(() -> responseListener.onConsumeResponse(result(purchase), params.purchaseToken));
    }

    /** The delivered purchases not consumed yet. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        // productType is ignored, so every unconsumed purchase is returned, unlike Play Billing,
        // which answers only purchases of the asked type.
        List<Purchase> list = new ArrayList<>(owned);
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Purchase find(String purchaseToken) {
        for (Purchase purchase : delivered) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(Purchase purchase) {
        return purchase == null ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned") : new BillingResult(BillingResponseCode.OK, "");
    }
}
