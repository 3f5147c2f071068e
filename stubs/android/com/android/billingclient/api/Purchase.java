// Stand-in for Play Billing's Purchase (not the real library); only a test makes one (see BillingClient.setPendingPurchase).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public @interface PurchaseState { int PURCHASED = 1; }

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    AccountIdentifiers accountIdentifiers;
    String packageName;
    long purchaseTime;
    boolean acknowledged;

    public Purchase(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseToken", purchaseToken)
                    .put("acknowledged", acknowledged)
                    .toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED here, whereas the real class reads the state from the purchase JSON and
        // can report PENDING.
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        // Always 1, whereas the real class reads the quantity from the purchase JSON.
        return 1;
    }

    public List<String> getSkus() {
        return getProducts();
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
