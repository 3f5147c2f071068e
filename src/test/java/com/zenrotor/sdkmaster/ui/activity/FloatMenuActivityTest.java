package com.zenrotor.sdkmaster.ui.activity;

import android.view.View;
import android.webkit.WebView;

import com.zenrivan.herosquadgb.AppActivity;
import com.zenrivan.herosquadgb.PlayHost;

import org.junit.Test;


import app.sdk.event.model.ReloadEvent;
import bus.MessageBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FloatMenuActivityTest extends PlayHost {


    /** Registers a quick account on the login screen, as the player does. */
    private void login() throws Exception {
        step("tap user_login_btn_account");
        step("tap quick_register_register_Btn");
    }

    private FloatMenuActivity openMenu() throws Exception {
        start();
        login();
        assertTrue(top() instanceof AppActivity);
        step("tap Menu");
        return (FloatMenuActivity) top();
    }

    @Test
    public void floatEntryOpensMenuWithMineAndOneWebTabPerPage() throws Exception {
        FloatMenuActivity menu = openMenu();
        assertEquals(3, menu.recyMenu.getAdapter().getItemCount());
        find("Mine");
        find("Account");
        menu.recyMenu.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        WebView tab = (WebView) find("HuoWebView#0");
        assertEquals(server.baseUrl() + "sdk/cfloat/gift.html", tab.getUrl());

        menu.ll_outside.performClick();
        settle();
        assertTrue(top() instanceof AppActivity);
        // Opened again, the menu still has one entry per page.
        step("tap Menu");
        assertEquals(3, ((FloatMenuActivity) top()).recyMenu.getAdapter().getItemCount());
    }

    @Test
    public void reloadEventAndBackCloseTheMenu() throws Exception {
        FloatMenuActivity menu = openMenu();
        MessageBus.getDefault().post(new ReloadEvent());
        settle();
        assertTrue(menu.isFinishing());
        assertTrue(top() instanceof AppActivity);

        step("tap Menu");
        step("back");
        assertTrue(top() instanceof AppActivity);
        assertEquals(View.VISIBLE, find("Menu").getVisibility());
    }
}
