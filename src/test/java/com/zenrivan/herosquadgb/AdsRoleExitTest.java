/*
 * Drives the game through PlayHost steps. It checks which rewarded-ad events reach the script, the
 * role uploads the test server records and the SDK keeps, and the back button's exit question.
 */
package com.zenrivan.herosquadgb;

import android.os.Looper;
import android.view.View;

import com.cocos.lib.JsbBridgeWrapper;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsRoleExitTest extends PlayHost {

    private int count(String event) {
        int n = 0;
        // Counts the events of one name that native code sent to the game script;
        // forgetScriptListeners clears the list after every test.
        for (String[] e : JsbBridgeWrapper.getInstance().dispatchedToScript) {
            if (e[0].equals(event)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void rewardedAdPaysOnlyWhenWatchedToTheEnd() throws Exception {
        start();
        step("event AdShow");
        // Showing the ad sends AdPause at once. Closing without watching sends no AdBack, while
        // watching to the end sends one, so AdBack marks the reward.
        assertEquals(1, count("AdPause"));
        step("tap Close");
        assertEquals(0, count("AdBack"));

        step("event AdShow");
        find("Watch to the end").performClick();
        settle();
        assertEquals(2, count("AdPause"));
        assertEquals(1, count("AdBack"));
    }

    @Test
    public void aClickOnTheAdAfterTheRewardPaysOnce() throws Exception {
        start();
        step("event AdShow");
        View ad = find("Rewarded ad YOUR_REWARDED_AD_UNIT_ID");
        find("Watch to the end").performClick();
        // The player taps the ad on its last frame: the click comes before the close is reported.
        ad.performClick();
        settle();
        // Exactly one AdBack despite the extra click.
        assertEquals(1, count("AdBack"));
    }

    @Test
    public void showBeforeTheReloadIsRetriedOnceTheNextAdLoads() throws Exception {
        start();
        step("event AdShow");
        find("Watch to the end").performClick();
        // Runs the dismissal alone: the reload it starts has not answered yet.
        for (int i = 0; i < 100 && count("AdBack") == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        JsbBridgeWrapper.getInstance().dispatchEventToNative("AdShow", "");
        // A show with no loaded ad toasts and still sends AdPause. After settle lets the reload
        // finish, the waiting show is retried, which is the third AdPause, and watching it pays a
        // second time.
        assertEquals("The ad has not loaded yet, please try again shortly", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("AdPause"));

        settle();
        assertEquals(3, count("AdPause"));
        find("Watch to the end").performClick();
        settle();
        assertEquals(2, count("AdBack"));
    }

    @Test
    public void roleUploadIsStoredAndKept() throws Exception {
        start();
        // A unique email per run registers a new account on the shared server.
        String email = "role" + System.nanoTime() + "@example.com";
        step("tap user_login_btn_mail");
        step("type userlogin_mail_email " + email);
        step("type userlogin_mail_password secret12");
        step("tap userlogin_mail_btn_enterGame");

        // up_create and up_level reach the server as role events 2 and 3, with the keys renamed,
        // for example roleId to role_id and rolelevel to role_level.
        step("event up_create {\"roleId\":\"r7\",\"rolelevel\":1,\"rolename\":\"Ann\",\"vip\":2,\"serverid\":\"s1\",\"servername\":\"North\"}");
        step("event up_level {\"roleId\":\"r7\",\"rolelevel\":5,\"rolename\":\"Ann\",\"vip\":2,\"serverid\":\"s1\",\"servername\":\"North\"}");
        List<Map<String, String>> roles = server.roles;
        Map<String, String> created = roles.get(roles.size() - 2);
        Map<String, String> levelled = roles.get(roles.size() - 1);
        assertEquals("2", created.get("event"));
        assertEquals("r7", created.get("role_id"));
        assertEquals("3", levelled.get("event"));
        assertEquals("5", levelled.get("role_level"));
        assertEquals("North", levelled.get("server_name"));
        // The SDK keeps the latest role, now at level 5, as JSON.
        String kept = InnerSdkManager.getInstance().getRoleInfoJson();
        assertTrue(kept, kept.contains("\"role_level\":5") && kept.contains("\"role_name\":\"Ann\""));
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        AppActivity game = start();
        game.onBackPressed();
        settle();
        // find throws unless the question's text is shown, so this line asserts that the dialog
        // appeared.
        find("确定退出？");
        find("Cancel").performClick();
        settle();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        settle();
        find("OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
