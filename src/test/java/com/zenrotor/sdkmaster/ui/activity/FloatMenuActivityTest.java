/*
 * Drives the float menu the way a player does: start, quick-register, then tap the floating "Menu"
 * view on the game screen. The menu lists "Mine" plus one web tab per page in the start-up float
 * info, and tapping a tab loads that page into a HuoWebView. Tapping outside, a ReloadEvent, or
 * back each return to the game with the float view still there. One test replaces
 * InnerSdkManager's private floatInfo by reflection with one that has no page list. Another checks
 * that JavaScript dialogs from a blocked tab are cancelled.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrivan.herosquadgb.AppActivity;
import com.zenrivan.herosquadgb.PlayHost;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkweb.view.HuoWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.lang.reflect.Field;

import app.sdk.event.model.ReloadEvent;
import bus.MessageBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatMenuActivityTest extends PlayHost {


    /** Registers a quick account on the login screen, as the player does. */
    private void login() throws Exception {
        step("tap user_login_btn_account");
        step("tap quick_register_register_Btn");
    }

    private FloatMenuActivity openMenu() throws Exception {
        start();
        login();
        // Registering closes the login screen, leaving the game on top, where the float view
        // lives.
        assertTrue(top() instanceof AppActivity);
        step("tap Menu");
        return (FloatMenuActivity) top();
    }

    @Test
    public void floatEntryOpensMenuWithMineAndOneWebTabPerPage() throws Exception {
        FloatMenuActivity menu = openMenu();
        // Three entries: "Mine" plus the two pages the test server lists, with Account at position
        // 1 and the gift page at position 2.
        assertEquals(3, menu.recyMenu.getAdapter().getItemCount());
        find("Mine");
        find("Account");
        menu.recyMenu.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        // The web view of the tapped tab is expected to have loaded the gift page from the test
        // server.
        WebView tab = (WebView) find("HuoWebView#0");
        assertEquals(server.baseUrl() + "sdk/cfloat/gift.html", tab.getUrl());

        // ll_outside is the area around the menu; tapping it must close the menu.
        menu.ll_outside.performClick();
        settle();
        assertTrue(top() instanceof AppActivity);
        // Opened again, the menu still has one entry per page.
        step("tap Menu");
        // Checks that reopening builds the list again rather than adding to the old one; it still
        // has 3 entries, not 6.
        assertEquals(3, ((FloatMenuActivity) top()).recyMenu.getAdapter().getItemCount());
    }

    @Test
    public void reloadEventAndBackCloseTheMenu() throws Exception {
        FloatMenuActivity menu = openMenu();
        // A ReloadEvent posted on the bus must finish an open menu.
        MessageBus.getDefault().post(new ReloadEvent());
        settle();
        assertTrue(menu.isFinishing());
        assertTrue(top() instanceof AppActivity);

        step("tap Menu");
        step("back");
        assertTrue(top() instanceof AppActivity);
        // After back closes the menu, the float view must be visible again on the game screen.
        assertEquals(View.VISIBLE, find("Menu").getVisibility());
    }

    @Test
    public void menuOfAStartUpWithoutPagesShowsMineAlone() throws Exception {
        start();
        login();
        // The start-up answer's float info came with "list": null.
        FloatInfo noPages = new FloatInfo();
        noPages.list = null;
        // floatInfo is private, so reflection swaps it in after login and before the menu is
        // opened; the menu reads it when it is built.
        Field info = InnerSdkManager.class.getDeclaredField("floatInfo");
        info.setAccessible(true);
        info.set(InnerSdkManager.getInstance(), noPages);
        step("tap Menu");
        // A null page list must give "Mine" alone, not a crash or empty tabs.
        assertEquals(1, ((FloatMenuActivity) top()).recyMenu.getAdapter().getItemCount());
        find("Mine");
    }

    @Test
    public void blockedPageDialogsAreCancelledNotShown() throws Exception {
        FloatMenuActivity menu = openMenu();
        menu.recyMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        HuoWebView tab = (HuoWebView) find("HuoWebView#0");
        // After blockJsDialogs each callback must return true, meaning it handled the dialog, and
        // cancel its result so the page's script goes on with no dialog shown.
        tab.blockJsDialogs();
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();
        JsResult alert = ShadowJsPromptResult.newInstance();
        JsResult confirm = ShadowJsPromptResult.newInstance();
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        assertTrue(chrome.onJsAlert(tab, tab.getUrl(), "Hello", alert));
        assertTrue(chrome.onJsConfirm(tab, tab.getUrl(), "Sure?", confirm));
        assertTrue(chrome.onJsPrompt(tab, tab.getUrl(), "Name?", "", prompt));
        assertTrue(shadowOf(alert).wasCancelled() && shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
    }
}
