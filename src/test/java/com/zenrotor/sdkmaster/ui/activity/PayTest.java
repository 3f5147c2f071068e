/*
 * Tests the payment flow from the script's pay event to the result the game's listener receives.
 * pay() first registers a fresh member, logs it in through InnerSdkManager and sets its
 * platform-coin balance on `server`. It then fires the pay event and swaps InnerSdkManager's
 * private paymentListener for one that records each result as a string in `results`. Tests then
 * pick a pay type and compare `results` with the server's order, which order() takes as the last
 * value of server.orders.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zenrivan.herosquadgb.PlayHost;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayTest extends PlayHost {
    /**
     * Each entry is "success <msg>" or "error <code> <msg>", so whole result sequences can be
     * compared with toString().
     */
    private final List<String> results = new ArrayList<>();
    private String member;

    /** Starts the game with a logged-in member of that balance, fires the script's pay event and records the game's pay listener. */
    private MasterActivity pay(float money, float balance) throws Exception {
        start();
        // A nanoTime suffix makes every pay() call register a new account, even twice within one
        // test.
        member = "pay" + System.nanoTime();
        // execute() returns the registration response, whose data carries the fast-login token
        // passed to handleLoginResult below.
        User user = NetworkApi.getInstance().reg(new Mem(member, "secret1")).execute().body().data;
        InnerSdkManager.getInstance().handleLoginResult(member, "secret1", user.fast_login_token, user, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
            }
        });
        // The balance is set on the server record after login and before the pay event, so both
        // the pay screen and the platform-coin payment see it.
        server.account(member).ptb = balance;
        // money is a float, so 30 is written into the JSON as 30.0.
        step("event pay {\"orderid\":\"cp-" + member + "\",\"money\":" + money + ",\"productid\":\"gem_60\",\"productname\":\"60 gems\","
                + "\"roleid\":\"r1\",\"rolelevel\":3,\"rolename\":\"Hero\",\"vip\":0,\"serverid\":\"s1\",\"servername\":\"Server 1\"}");
        // The listener is replaced only after the pay event, so it records the results of the
        // choices a test makes next.
        Field listener = InnerSdkManager.class.getDeclaredField("paymentListener");
        listener.setAccessible(true);
        listener.set(InnerSdkManager.getInstance(), new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                results.add("success " + info.msg);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                results.add("error " + error.code + " " + error.msg);
            }
        });
        // The pay screen is expected on top once the event has been handled.
        return (MasterActivity) top();
    }

    private SdkServer.Order order() {
        SdkServer.Order last = null;
        // No comparison is made: whichever order comes last when iterating server.orders is
        // returned, or null when there are none.
        for (SdkServer.Order o : server.orders.values()) {
            last = o;
        }
        return last;
    }

    private String text(String target) {
        return ((TextView) find(target)).getText().toString();
    }

    /** A pay type row: the row, not its name, takes the tap. */
    private void choose(String payType) throws Exception {
        ((View) find(payType).getParent()).performClick();
        settle();
    }

    private float field(Object o, String name) throws Exception {
        // Reads a private float of MasterActivity by name, such as the discounted price
        // newPayPrice.
        Field f = MasterActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(o);
    }

    @Test
    public void payOpensThePayScreenOfTheServerOrder() throws Exception {
        MasterActivity screen = pay(30, 0);
        assertEquals("com.xdw.hs.pay", screen.getIntent().getAction());
        assertEquals("cp-" + member, order().cp_order_id);
        // The server order's product id is the game's package name, a dot and the script's product
        // id.
        assertEquals("com.zenrivan.herosquadgb.gem_60", order().product_id);
        assertEquals(30f, order().amount, 0);
        assertEquals("60 gems", text("zenrotor_tv_prepay"));
        assertEquals("30.0 USD", text("zenrotor_pay_real_price"));
        find("Online payment");
        find("Wallet app");
        assertEquals("Pay with Google Play", text("btn_GGpay"));
        assertEquals("Pay with MyCard", text("btn_MyCardpay"));
    }

    @Test
    public void payScreenOpensWithPageDataOrCustomParametersAlone() throws Exception {
        MasterActivity screen = pay(30, 0);
        Intent pageOnly = new Intent(screen.getIntent());
        // Each copy of the intent drops one extra, so the screen must render from "data" alone and
        // then from "payParam" alone.
        pageOnly.removeExtra("payParam");
        screen.startActivity(pageOnly);
        settle();
        assertEquals("30.0 USD", text("zenrotor_pay_real_price"));
        find("Online payment");
        Intent customOnly = new Intent(screen.getIntent());
        customOnly.removeExtra("data");
        screen.startActivity(customOnly);
        settle();
        assertEquals("60 gems", text("zenrotor_tv_prepay"));
        assertEquals("30.0 USD", text("zenrotor_pay_real_price"));
        // Coupons load, but none applies without the server's pay page.
        server.addCoupon(member, "5 off", 5, 20);
        step("tap zenrotor_tv_voucher");
        assertEquals("Not available", text("tv_voucher_click"));
    }

    @Test
    public void platformCoinsPayFromTheBalance() throws Exception {
        pay(30, 50);
        choose("Platform coins");
        // Status "2" is a paid order, and the balance drops from 50 to 20 for a price of 30.
        assertEquals("2", order().status);
        assertEquals(20f, server.account(member).ptb, 0);
        assertEquals("[success Payment successful]", results.toString());
    }

    @Test
    public void insufficientBalanceWarnsThenWebPayIsChecked() throws Exception {
        MasterActivity screen = pay(30, 0);
        choose("Platform coins");
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        // No payment starts with a pay type the player did not choose.
        assertEquals(screen, top());
        // A refused platform-coin payment leaves the order without a pay way.
        assertNull(order().payway);
        choose("Online payment");
        assertEquals("otpay", order().payway);
        assertEquals("com.xdw.hs.otpay", top().getIntent().getAction());
        assertTrue(top().getIntent().getStringExtra("url").contains(order().order_id));
        // The player pays on the web page, leaves it and comes back: the order is checked.
        server.markPaid(order().order_id);
        // Pausing and resuming the top activity plays the player returning from the web page. The
        // resume triggers the order check whose result arrives within the wait.
        stack.get(stack.size() - 1).pause().resume();
        step("wait 2000");
        assertTrue(results.toString(), results.get(0).startsWith("success"));
    }

    @Test
    public void memberRateKeepsWholeNumbersWhole() throws Exception {
        server.memRates.put("otpay", 0.9f);
        // 30 × 0.9 = 27 is checked with no tolerance, while 30 × 0.85 = 25.5 is allowed 0.001.
        assertEquals(27f, field(pay(30, 0), "newPayPrice"), 0);
        server.memRates.put("otpay", 0.85f);
        assertEquals(25.5f, field(pay(30, 0), "newPayPrice"), 0.001);
        // memRates lives on the shared server, so clearing it keeps later tests at the full price.
        server.memRates.clear();
    }

    @Test
    public void nativePayNotPaidIsReported() throws Exception {
        pay(30, 0);
        choose("Wallet app");
        step("wait 2000");
        // Code -1 is a failed payment, and the order keeps status "1", unpaid.
        assertEquals("[error -1 Payment failed]", results.toString());
        assertEquals("1", order().status);
    }

    @Test
    public void couponLowersThePrice() throws Exception {
        pay(30, 30);
        SdkServer.Coupon coupon = server.addCoupon(member, "5 off", 5, 20);
        step("tap zenrotor_tv_voucher");
        assertEquals("5 off", text("tv_voucher_title"));
        step("tap zenrotor_title_back");
        // Back from the voucher list returns to the pay screen root.
        find("mast_ll_root");
        step("tap zenrotor_tv_voucher");
        ListView list = (ListView) find("taskList_lv");
        // Picking the first coupon lowers the price from 30 to 25 and puts its name on the voucher
        // row.
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("25.0 USD", text("zenrotor_pay_real_price"));
        assertEquals("5 off", text("zenrotor_tv_voucher"));
        choose("Platform coins");
        assertEquals(String.valueOf(coupon.id), order().cp_id);
        // The balance of 30 pays 25 and leaves 5. The coupon's id is stored on the order as cp_id,
        // and the coupon is marked used.
        assertEquals(5f, server.account(member).ptb, 0);
        assertTrue(coupon.used);
    }

    @Test
    public void googlePlayUnpaidIsACancel() throws Exception {
        pay(30, 0);
        // With no pending purchase the billing client answers USER_CANCELED, which reaches the
        // game as error 0.
        BillingClient.setPendingPurchase(null);
        step("tap btn_GGpay");
        assertEquals("[error 0 Purchase cancelled by the user]", results.toString());
        assertEquals("1", order().status);
    }

    @Test
    public void googlePlayPurchaseIsCheckedConsumedAndReported() throws Exception {
        pay(30, 0);
        // The purchase carries the package-prefixed product id of the server order, as a real
        // Google Play result would.
        BillingClient.setPendingPurchase(new Purchase("com.zenrivan.herosquadgb.gem_60", "GPA.1", "token-" + member));
        step("tap btn_GGpay");
        assertEquals("[success Payment successful]", results.toString());
        assertEquals("2", order().status);
        assertEquals("googlepay", order().payway);
        assertFalse(server.collected("copyOrderData").isEmpty());
        String events = ShadowLog.getLogsForTag("AppEventsLogger").toString();
        // A successful purchase also logs the Facebook purchase and add-to-cart events with the
        // paid amount and currency.
        assertTrue(events.contains("logPurchase 30.0 USD"));
        assertTrue(events, events.contains("logEvent fb_mobile_add_to_cart 30.0 "));
    }

    @Test
    public void checkoutEventCarriesItsContentAndItems() {
        start();
        FacebookSdkManager.getInstance().logInitiateCheckoutEvent("60 gems", "gem_60", "product", 2, true, "USD", 30, "");
        String events = ShadowLog.getLogsForTag("AppEventsLogger").toString();
        // The boolean true is logged as fb_payment_info_available=1.
        assertTrue(events, events.contains("fb_content=60 gems") && events.contains("fb_num_items=2")
                && events.contains("fb_payment_info_available=1"));
    }

    @Test
    public void backFromThePayScreenIsACancel() throws Exception {
        pay(30, 0);
        step("back");
        // Leaving the pay screen with back reports code -2, a cancel by the user, not the failure
        // code -1.
        assertEquals("[error -2 Payment cancelled by the user]", results.toString());
    }
}
