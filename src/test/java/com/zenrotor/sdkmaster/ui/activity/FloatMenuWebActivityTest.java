/*
 * Covers FloatMenuWebActivity, the page activity opened from a float menu link, from the login
 * screen's forgot-password button, or by an intent with a "url" extra. Tests reach the page's
 * "huo" JavaScript interface to read the token and platform it exposes. They check what its calls
 * do to the game's float view, to the session and to the server's request log; "js ..." steps call
 * bridge methods by name. Other tests cover back handling under FORBID_BACK_CLOSE and JavaScript
 * being off while the page is stopped. They also cover lifecycle callbacks being let go at destroy
 * and the file chooser's path through the permission and activity results.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrivan.herosquadgb.PlayHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.jsbridge.JsBridge;
import app.sdk.data.SessionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatMenuWebActivityTest extends PlayHost {


    /** The menu's Account tab, then the link its page follows: the menu's web page with the bridge. */
    private FloatMenuWebActivity openMenuPage() throws Exception {
        start();
        step("tap user_login_btn_account");
        step("tap quick_register_register_Btn");
        step("tap Menu");
        ((FloatMenuActivity) top()).recyMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        WebView tab = (WebView) find("HuoWebView#0");
        String link = server.baseUrl() + "sdk/cfloat/account.html";
        // True means the tab's client does not load the link itself; the link opens in a new
        // FloatMenuWebActivity instead.
        assertTrue(shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, link));
        settle();
        FloatMenuWebActivity page = (FloatMenuWebActivity) top();
        // A page opened from a tab carries no action, unlike the forgot-password page with
        // "com.xdw.hs.forget".
        assertNull(page.getIntent().getAction());
        assertEquals(link, page.webview.getUrl());
        return page;
    }

    private JsBridge huo(FloatMenuWebActivity page) {
        // Returns the object the page's web view registered under the name "huo", so tests can
        // call bridge methods directly.
        return (JsBridge) shadowOf(page.webview).getJavascriptInterface("huo");
    }

    /**
     * Looks for the float view as a TextView reading "Menu" among the direct children of the
     * game's content view only.
     */
    private boolean floatShown(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && "Menu".contentEquals(((TextView) v).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void forgetPageFromLoginScreenClosesWithTitleClose() throws Exception {
        start();
        step("tap Account login");
        // Gives the account login screen time to appear before btn_forget is tapped.
        step("wait 500");
        step("tap btn_forget");
        FloatMenuWebActivity page = (FloatMenuWebActivity) top();
        assertEquals("com.xdw.hs.forget", page.getIntent().getAction());
        find("Forgot password");
        assertEquals(server.baseUrl() + "sdk/wap/forgetpwd/index", page.webview.getUrl());
        // No session yet: the page gets no token.
        assertNull(huo(page).getToken());
        // The first ImageView on the page is the title's close button.
        step("tap ImageView#0");
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuPageReadsSessionSwitchesFloatAndAccount() throws Exception {
        FloatMenuWebActivity page = openMenuPage();
        assertEquals(SessionStore.token, huo(page).getToken());
        assertEquals("andsdk", huo(page).getPlatform());
        Activity game = stack.get(0).get();
        // switchFloat(0) removes the game's float view and switchFloat(1) puts it back.
        huo(page).switchFloat(0);
        assertFalse(floatShown(game));
        huo(page).switchFloat(1);
        assertTrue(floatShown(game));
        step("js changeAccount");
        assertTrue(page.isFinishing());
        // changeAccount must clear the session token and bring up the login activity in place of
        // the page.
        assertNull(SessionStore.token);
        assertEquals("com.xdw.hs.login", top().getIntent().getAction());
    }

    @Test
    public void bridgeErrorPaths() throws Exception {
        FloatMenuWebActivity page = openMenuPage();
        // A wrong password keeps the page open with the server's reason.
        step("js selectAccountLogin nobody wrong");
        assertFalse(page.isFinishing());
        // Pay info that is not JSON starts no payment.
        int requests = server.requests.size();
        step("js huoGood {bad");
        assertEquals(requests, server.requests.size());
        // A page's order is checked with the server.
        step("js callGood no-such-order");
        assertTrue(server.requests.stream().anyMatch(r -> r.name.endsWith("/queryOrder")
                && "no-such-order".equals(r.form.get("order-order_id"))));
        // So is the order of a pay result the page reports.
        step("js payResult page-order SN1 HO1 ok");
        assertTrue(server.requests.stream().anyMatch(r -> r.name.endsWith("/queryOrder")
                && "page-order".equals(r.form.get("order-order_id"))));
        // A bad identity result is reported as failed; the page closes once the server took it.
        step("js authIdentify {bad");
        assertEquals("Identity check failed", ShadowToast.getTextOfLatestToast());
        // The identity result is reported as an "auth" event with status "1", which means failed
        // here.
        assertEquals("auth", lastEvent().get("code"));
        assertEquals("1", lastEvent().get("status"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesUnlessForbiddenAndReloadCloses() throws Exception {
        start();
        Activity game = top();
        Intent intent = new Intent(game, FloatMenuWebActivity.class).putExtra("url", server.baseUrl() + "sdk/cfloat/gift.html");
        // The copy gets the forbid flag so the plain intent reused below opens a page where back
        // does close it.
        game.startActivity(new Intent(intent).putExtra(FloatMenuWebActivity.FORBID_BACK_CLOSE, true));
        settle();
        FloatMenuWebActivity page = (FloatMenuWebActivity) top();
        step("back");
        assertFalse(page.isFinishing());
        // Reload closes the page even when back is forbidden.
        step("js reload");
        assertTrue(page.isFinishing());

        game.startActivity(intent);
        settle();
        page = (FloatMenuWebActivity) top();
        step("back");
        assertTrue(page.isFinishing());
    }

    private int lifecycleCallbacks() throws Exception {
        // Counts the lifecycle callbacks registered on the application by reading Application's
        // private list through reflection.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        return ((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).size();
    }

    @Test
    public void pageScriptFollowsItsActivityAndTheViewIsLetGoAtDestroy() throws Exception {
        start();
        Activity game = top();
        // Count before the page opens; after destroy it must be the same again.
        int callbacks = lifecycleCallbacks();
        game.startActivity(new Intent(game, FloatMenuWebActivity.class).putExtra("url", server.baseUrl() + "sdk/cfloat/gift.html"));
        settle();
        FloatMenuWebActivity page = (FloatMenuWebActivity) top();
        // The last controller on the stack is the page's, so only the page is paused and stopped.
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        controller.pause().stop();
        assertFalse(page.webview.getSettings().getJavaScriptEnabled());
        controller.start().resume();
        assertTrue(page.webview.getSettings().getJavaScriptEnabled());
        step("back");
        assertTrue(page.isDestroyed());
        assertEquals(callbacks, lifecycleCallbacks());
    }

    @Test
    public void pageFileChooserGetsThePickedImage() throws Exception {
        start();
        Activity game = top();
        game.startActivity(new Intent(game, FloatMenuWebActivity.class).putExtra("url", server.baseUrl() + "sdk/cfloat/account.html"));
        settle();
        FloatMenuWebActivity page = (FloatMenuWebActivity) top();
        Uri[][] picked = new Uri[1][];
        // picked[0] receives the Uri array passed to the chooser callback; the one-slot array lets
        // the lambda store it.
        shadowOf(page.webview).getWebChromeClient().onShowFileChooser(page.webview, uris -> picked[0] = uris, null);
        // No camera permission yet: it is asked for, then the gallery opens without the camera.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // After the permission is denied, the page must still start a chooser for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        File image = File.createTempFile("picked", ".png");
        // Returning RESULT_OK with the file's Uri must hand that Uri to the page's chooser
        // callback.
        page.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(Uri.fromFile(image), picked[0][0]);
    }
}
