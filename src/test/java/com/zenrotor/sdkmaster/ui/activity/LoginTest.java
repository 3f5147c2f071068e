/*
 * Tests the SDK's login screens end to end against the test host's `server`. Each test calls
 * start(), drives the screens with short `step` commands ("tap", "type", "event", "wait", "back")
 * and then checks four things: toasts, the top activity's intent action, the account records kept
 * by `server`, and the messages dispatched to the game script. The helpers below turn an account
 * name into the server's member id and read the uid the script received, so every test can compare
 * the two. Tests that need a fresh login result clear `dispatchedToScript` first, because
 * loginBack() scans the whole list.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.lib.JsbBridgeWrapper;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.data.local.LoginTypeStore;
import com.zenrivan.herosquadgb.PlayHost;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.ui.view.PopupListView;
import com.zenrotor.sdkmaster.utils.RUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends PlayHost {
    /**
     * Eight digits that keep account names, emails and phone numbers apart between runs on the
     * same server. For example, a nanoTime of 12345678901234 gives 78901234 and a remainder of 42
     * gives "00000042", so "139" + n is always an 11-character phone number for a non-negative
     * time.
     */
    private final String n = String.format("%08d", System.nanoTime() % 100000000);


    /** The uid the script got in its last loginBack, or null. */
    private String loginBack() {
        // Stays null when the script never got a "loginBack" message, which is what the tests
        // assert after a failed or cancelled login.
        String uid = null;
        for (String[] e : JsbBridgeWrapper.getInstance().dispatchedToScript) {
            // Later entries overwrite earlier ones, so the result comes from the last loginBack
            // dispatched.
            if (e[0].equals("loginBack")) {
                // The greedy ".*" before "uid" makes the last "uid" in the payload win. The
                // optional quote accepts both string and numeric ids, and the capture stops at a
                // quote, comma or brace: {"uid":"123","token":"x"} gives 123 and {"uid":77} gives
                // 77.
                uid = e[1].replaceAll(".*\"uid\":\"?([^\",}]*).*", "$1");
            }
        }
        return uid;
    }

    private String memId(String account) {
        // The server's member id for an account name, which is what loginBack() should return
        // after that account logs in.
        return server.account(account).mem_id;
    }

    private void register(String account, String pwd) throws Exception {
        // Creates the account directly through the API and executes the call before returning, so
        // tests can call it before start() and find the account already on the server.
        NetworkApi.getInstance().reg(new Mem(account, pwd)).execute();
    }

    private void tap(String text) {
        tap(find(text));
    }

    private void tap(View view) {
        // settle() after the click lets the work posted by the click finish before the next lookup
        // or assertion.
        view.performClick();
        settle();
    }

    private String text(String target) {
        // The cast throws ClassCastException when the target is not an EditText.
        return ((EditText) find(target)).getText().toString();
    }

    @Test
    public void chooserNeedsTheAgreementAndOpensItsPages() throws Exception {
        // The chooser opens on the "com.xdw.hs.login" action, and the first tap on yl_checkbox
        // leaves the agreement unaccepted.
        start();
        assertEquals("com.xdw.hs.login", top().getIntent().getAction());
        step("tap yl_checkbox");
        step("tap user_login_btn_google");
        // With the agreement unaccepted, the Google button only toasts and no sign-in screen
        // replaces MasterActivity.
        assertEquals("Please accept the terms of service and the privacy policy", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MasterActivity);
        step("tap tv_user_privacy");
        // The privacy link opens a page whose "url" extra is exactly the API's privacy address.
        assertEquals(NetworkApi.getInstance().userPrivacyApi(), top().getIntent().getStringExtra("url"));
    }

    @Test
    public void randomAccountRegistersAndLogsIn() throws Exception {
        start();
        step("tap user_login_btn_account");
        // The quick-register screen pre-fills a generated account name of 6 to 20 letters, digits
        // or underscores.
        String account = text("quick_register_act_EditText");
        assertTrue(account.matches("^[a-zA-Z0-9_]{6,20}$"));
        step("tap quick_register_register_Btn");
        // Registering also logs in: the script gets the new member's id, and the account cache
        // records the name as the last account.
        assertEquals(memId(account), loginBack());
        assertEquals(account, AccountCacheManager.getInstance(RuntimeEnvironment.getApplication()).getLastAccount().username);
    }

    @Test
    public void mailLoginRefusesAWrongPassword() throws Exception {
        register("mail" + n, "secret1");
        start();
        step("tap user_login_btn_mail");
        step("type userlogin_mail_email mail" + n);
        step("type userlogin_mail_password wrong");
        step("tap userlogin_mail_btn_enterGame");
        // A wrong password gives only a toast and never reaches the script.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(loginBack());
        // The same screen stays usable after a failure, so retyping the password and tapping again
        // logs in.
        step("type userlogin_mail_password secret1");
        step("tap userlogin_mail_btn_enterGame");
        assertEquals(memId("mail" + n), loginBack());
    }

    @Test
    public void emailRegisterBindAndForgetPassword() throws Exception {
        String email = "m" + n + "@mail.test";
        register("bind" + n, "secret1");
        start();
        step("tap user_login_btn_mail");
        step("tap userlogin_mail_btn_bindmail");
        step("type bind_email_act_EditText bind" + n);
        step("type bind_email_pwd_EditText secret1");
        step("type bind_email_email_EditText " + email);
        step("tap bind_email_nextStep_Btn");
        // server.code is read only after the tap that sends the code, so it returns the code
        // issued for this email.
        step("type bind_email_code_EditText " + server.code(email));
        step("tap bind_email_btn");
        assertEquals(email, server.account("bind" + n).email);
        // This and the following steps run on the mail-login screen that bind_email_btn returned
        // to, and reuse the email that was just bound.
        step("tap userlogin_mail_btn_forgetpwd");
        step("type forget_password_email_EditText " + email);
        step("tap forget_password_code_btn");
        step("type forget_password_code_EditText " + server.code(email));
        step("tap forget_password_nextStep_Btn");
        step("type forget_password_password_EditText newpass1");
        step("type forget_password_repassword_EditText newpass2");
        step("tap forget_password_comfit_btn");
        // Mismatched passwords are rejected before anything is sent, and the server password stays
        // secret1 until the next tap.
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        step("type forget_password_repassword_EditText newpass1");
        step("tap forget_password_comfit_btn");
        assertEquals("newpass1", server.account("bind" + n).password);
        step("tap userlogin_mail_btn_register");
        step("type email_register_act_EditText not-an-email");
        // The password is typed once; the second register attempt reuses it after only the email
        // is corrected.
        step("type email_register_pwd_EditText secret1");
        step("tap email_register_register_Btn");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // "new" + email gives a fresh, well-formed address that is not yet registered.
        step("type email_register_act_EditText new" + email);
        step("tap email_register_register_Btn");
        assertEquals(memId("new" + email), loginBack());
    }

    @Test
    public void facebookLoginThenReturningFacebookPlayer() throws Exception {
        start();
        step("tap user_login_btn_facebook");
        // The Facebook sign-in in this environment asks for a user through a dialog with an
        // EditText and an OK button.
        step("type EditText#0 fb" + n);
        step("tap OK");
        String uid = loginBack();
        // A Facebook player is stored on the server as "oauth2_" plus the Facebook user id.
        assertEquals(uid, memId("oauth2_" + com.facebook.AccessToken.getCurrentAccessToken().getUserId()));
        assertEquals("Facebook", LoginTypeStore.getInstance(RuntimeEnvironment.getApplication()).getLoginType());
        // The list is cleared so the next assertion sees only the automatic login that follows the
        // event.
        JsbBridgeWrapper.getInstance().dispatchedToScript.clear();
        step("event login");
        // A returning Facebook player is logged in with no taps once the wait has passed.
        step("wait 4500");
        assertEquals(uid, loginBack());
    }

    @Test
    public void withoutAnAdvertisingIdTheReportsKeepOneDeviceId() throws Exception {
        start();
        String oaid = HuoApplication.getOaid();
        // The advertising id is static, so it is restored in finally to keep later tests on the
        // real value even if a step throws.
        HuoApplication.setOaid(null);
        try {
            step("tap user_login_btn_facebook");
            step("type EditText#0 fb" + n);
            step("tap OK");
        } finally {
            HuoApplication.setOaid(oaid);
        }
        // The last report of each kind belongs to this login. The register and login reports must
        // carry the same device id: digits followed by six letters.
        List<SdkServer.Post> reg = server.collected("copyRegData");
        List<SdkServer.Post> login = server.collected("copyLoginData");
        String deviceId = reg.get(reg.size() - 1).form.get("deviceId");
        assertTrue(deviceId.matches("\\d+[a-zA-Z]{6}"));
        assertEquals(deviceId, login.get(login.size() - 1).form.get("deviceId"));
    }

    @Test
    public void googleSignInReachesTheGameThroughAppActivity() throws Exception {
        start();
        step("tap user_login_btn_google");
        step("type EditText#0 g" + n + "@gmail.test");
        step("tap OK");
        assertTrue(loginBack() != null);
        assertEquals("Google", LoginTypeStore.getInstance(RuntimeEnvironment.getApplication()).getLoginType());
    }

    @Test
    public void cancelledGoogleSignInEndsTheLoginWithAnError() throws Exception {
        start();
        step("tap user_login_btn_google");
        step("tap Cancel");
        // A cancelled Google sign-in clears the logging-in flag and reports the login event with
        // status "1", but sends no loginBack.
        assertFalse(GameSdkState.loggingIn);
        assertEquals("login", lastEvent().get("code"));
        assertEquals("1", lastEvent().get("status"));
        assertNull(loginBack());
    }

    @Test
    public void savedAccountDropdownClosesWhenNoneIsOpen() {
        PopupListView popup = new PopupListView(RuntimeEnvironment.getApplication());
        // A null anchor and an empty list must not leave the dropdown showing after dismiss().
        popup.showAsDropDown(null, new ArrayList<>(), "");
        popup.dismiss();
        assertFalse(popup.isShowing());
    }

    @Test
    public void returningPlayerLogsInWithTheCachedTokenOrChangesAccount() throws Exception {
        register("back" + n, "secret1");
        start();
        step("tap user_login_btn_mail");
        step("type userlogin_mail_email back" + n);
        step("type userlogin_mail_password secret1");
        step("tap userlogin_mail_btn_enterGame");
        JsbBridgeWrapper.getInstance().dispatchedToScript.clear();
        // loginRequired is set by hand so that the next login event shows the returning-player
        // banner instead of doing nothing.
        GameSdkState.loginRequired = true;
        step("event login");
        // The banner greets the cached account by name.
        assertEquals("Welcome, back" + n, ((TextView) find("huo_sdk_tv_fastUserName")).getText().toString());
        step("wait 2500");
        // Without a tap within the 2500 ms wait, the cached token logs the same member in.
        assertEquals(memId("back" + n), loginBack());
        GameSdkState.loginRequired = true;
        step("event login");
        // Tapping "change account" during the wait stops the automatic login and opens the login
        // chooser again, where the mail button can be found.
        step("tap huo_sdk_tv_fastChangeAccount");
        step("wait 2500");
        assertEquals("com.xdw.hs.login", top().getIntent().getAction());
        find("user_login_btn_mail");
    }

    @Test
    public void selectLoginPasswordLoginSmsLoginAndTryPlay() throws Exception {
        register("pass" + n, "secret1");
        start();
        // ImageView#0 opens the login selector, whose entries are tapped by their visible text.
        step("tap ImageView#0");
        tap("Password login");
        step("type MasterEditText#0 pass" + n);
        step("type MasterPwEditText#0 secret1");
        tap("Enter game");
        assertEquals(memId("pass" + n), loginBack());
        // Firing the login event again returns to the selector for the next way of logging in.
        step("event login");
        step("tap ImageView#0");
        tap("Password login");
        // The wrong password is typed first so the next assertion shows that picking a saved
        // account replaces it.
        step("type MasterPwEditText#0 typo");
        View account = find("MasterEditText#0");
        // An ACTION_UP two pixels from the field's right edge, at y 5, opens the saved-account
        // dropdown. obtain takes downTime 0, eventTime 0, the action, x, y and metaState 0.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getWidth() - 2, 5, 0));
        settle();
        // The dropdown is its own window, outside the activity's views, so it is reached through
        // WindowManagerGlobal's private mViews list. The last entry is taken as the newest window.
        Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = (List<View>) views.get(WindowManagerGlobal.getInstance());
        TextView saved = windows.get(windows.size() - 1).findViewById(RUtils.id(top(), "huo_sdk_tv_username"));
        assertEquals("pass" + n, saved.getText().toString());
        tap(saved);
        // Picking the saved account fills in the password stored for it.
        assertEquals("secret1", text("MasterPwEditText#0"));
        tap("Phone login");
        assertEquals("com.xdw.hs.quick.login", top().getIntent().getAction());
        String phone = "139" + n;
        step("type EditText#0 " + phone);
        tap("Get code");
        step("type EditText#1 " + server.code(phone));
        tap("Enter game");
        // The phone code alone is not enough: the user-agreement box has to be checked before
        // Enter game logs in.
        assertEquals("Please accept the user agreement", ShadowToast.getTextOfLatestToast());
        step("tap CheckBox#0");
        tap("Enter game");
        assertEquals(memId(phone), loginBack());
        step("event login");
        step("tap ImageView#0");
        tap("Password login");
        tap("Try play");
        assertEquals("com.xdw.hs.tryplay", top().getIntent().getAction());
        // The trial account name is the first comma-separated field of the SDK's login account
        // info.
        String trial = InnerSdkManager.getInstance().getLoginAccountInfo().split(",")[0];
        step("tap CheckBox#0");
        tap("Enter game");
        assertEquals(memId(trial), loginBack());
    }

    @Test
    public void thirdPartyAccountGetsALoginNameAndLogoutOpensTheLogin() throws Exception {
        start();
        step("tap user_login_btn_facebook");
        step("type EditText#0 fbbind" + n);
        step("tap OK");
        // The binding screen is opened directly by its action. FLAG_ACTIVITY_NEW_TASK is needed
        // because the Application context starts it.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class)
                .setAction("com.yl.hs.binding").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        step("type third_bind_act_EditText name" + n);
        step("type third_bind_pwd_EditText secret9");
        step("tap third_bind_register_Btn");
        // After the bind, the screen shows the binding text, which confirms the name was accepted.
        find("third_bind_act_binding_TextView");
        step("tap Button#0");
        step("event logout");
        assertEquals("com.xdw.hs.login", top().getIntent().getAction());
        step("tap user_login_btn_mail");
        step("type userlogin_mail_email name" + n);
        step("type userlogin_mail_password secret9");
        step("tap userlogin_mail_btn_enterGame");
        // Logging in by mail with the bound name and password reaches the same member as the
        // Facebook login.
        assertEquals(memId("oauth2_" + com.facebook.AccessToken.getCurrentAccessToken().getUserId()), loginBack());
    }
}
