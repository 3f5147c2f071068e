/*
 * Checks how the app starts up against the test server kept by the host class. A start posts a
 * signed "/sdk/startup" request and opens the login activity. The game's wake lock follows whether
 * the game is in front. A script "login" event starts nothing while the server is down and the SDK
 * never became ready. The tests read the server's request log and the activity's started intents,
 * so they compare against counts taken before the start.
 */
package com.zenrivan.herosquadgb;

import android.content.Intent;

import com.cocos.lib.JsbBridgeWrapper;
import com.game.sdk.SdkNativeConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PlayHost {

    /**
     * Keeps overwriting the match, so it returns the last "/sdk/startup" post in the log rather
     * than an earlier one; it returns null if none was made.
     */
    private SdkServer.Post lastStartup() {
        SdkServer.Post found = null;
        for (SdkServer.Post post : server.requests) {
            if (post.name.equals("/sdk/startup")) {
                found = post;
            }
        }
        return found;
    }

    @Test
    public void startInitialisesTheSdkAndOpensTheLogin() {
        // Log size before the start; the check below uses it to prove that the startup post came
        // from this start and not from an earlier one.
        int before = server.requests.size();
        AppActivity activity = startWithoutLaunching();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GApplication);
        assertTrue(GameSdkManager.instance.ready);
        SdkServer.Post startup = lastStartup();
        assertTrue(server.requests.indexOf(startup) >= before);
        // The app id setting travels with every request, signed.
        assertEquals(SdkNativeConstant.appId, startup.form.get("app_id"));
        assertTrue(startup.form.containsKey("sign"));
        // The first activity the game started must be the login screen, identified by its action
        // and by the MasterActivity class it resolves to.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xdw.hs.login", login.getAction());
        assertEquals("com.zenrotor.sdkmaster.ui.activity.MasterActivity", login.getComponent().getClassName());
    }

    @Test
    public void theScreenStaysOnOnlyWhileTheGameIsInFront() {
        AppActivity game = startWithoutLaunching();
        assertTrue(game.wakeLock.isHeld());
        // stack.get(0) is the game's controller: pause and stop must release the lock, and restart
        // through resume must take it again.
        stack.get(0).pause().stop();
        assertFalse(game.wakeLock.isHeld());
        stack.get(0).restart().start().resume();
        assertTrue(game.wakeLock.isHeld());
    }

    @Test
    public void scriptLoginIsIgnoredUntilInitSucceeds() {
        // With the server down, init fails, so ready must stay false for the rest of this test.
        server.down = true;
        AppActivity activity = startWithoutLaunching();

        assertFalse(GameSdkManager.instance.ready);
        JsbBridgeWrapper.getInstance().dispatchEventToNative("login", "");
        // Queued work runs here; no login activity may be started from the ignored event.
        settleWithoutLaunching();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
