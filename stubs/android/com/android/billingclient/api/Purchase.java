// Stand-in for Play Billing's Purchase (not the real library), with the library's letter-named getters; only a test makes one (see BillingClient.setPendingPurchase).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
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

    /** getAccountIdentifiers */
    public AccountIdentifiers a() {
        return accountIdentifiers;
    }

    /** getDeveloperPayload */
    public String b() {
        return "";
    }

    /** getOrderId */
    public String c() {
        return orderId;
    }

    /** getOriginalJson */
    public String d() {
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

    /** getPackageName */
    public String e() {
        return packageName;
    }

    /** getProducts */
    public List<String> f() {
        return Collections.singletonList(productId);
    }

    /** getPurchaseState: 1 = purchased */
    public int g() {
        return 1;
    }

    /** getPurchaseTime */
    public long h() {
        return purchaseTime;
    }

    /** getPurchaseToken */
    public String i() {
        return purchaseToken;
    }

    /** getQuantity */
    public int j() {
        return 1;
    }

    /** getSkus */
    public List<String> k() {
        return f();
    }

    /** isAcknowledged */
    public boolean l() {
        return acknowledged;
    }
}
