/*
 * Opens the agreement and forgot-password panels of MasterActivity by their intent actions and
 * checks each one: the panel shows its title, its web view loads the right page from `server`,
 * that page really contains the title as an h1, and its close image hides it. Each panel's
 * activity is finished before the next panel opens, so top() always refers to the panel under
 * test.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenrivan.herosquadgb.PlayHost;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MasterAgreeViewTest extends PlayHost {

    @Test
    public void agreeAndForgetPanelsLoadServerPagesAndCloseHides() throws Exception {
        start();
        String[][] panels = {{"com.xdw.hs.agree", "sdk/app/reg/agreement", "User agreement"},
                {"com.xdw.hs.forget", "sdk/wap/forgetpwd/index", "Forgot password"}};
        for (String[] panel : panels) {
            Intent intent = new Intent(panel[0]).setClassName(top(), InnerSdkManager.MASTER_ACTIVITY);
            top().startActivity(intent);
            settle();
            assertEquals(panel[0], top().getIntent().getAction());
            find(panel[2]);
            String url = ((WebView) find("HuoWebView#0")).getUrl();
            assertEquals(server.baseUrl() + panel[1], url);
            // The server serves the page as plain HTML.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + panel[2] + "</h1>"));
            }
            // The panel is the first child of the content view, so closing it is checked on that
            // view's visibility, GONE, rather than by finishing the activity.
            View root = top().findViewById(android.R.id.content);
            View panelView = ((android.view.ViewGroup) root).getChildAt(0);
            step("tap ImageView#0");
            assertEquals(View.GONE, panelView.getVisibility());
            top().finish();
            settle();
        }
    }
}
