/*
 * Checks that the layout id taken from the SDK's R class names the "login_menu" entry in the app's
 * resources. It also checks that LoginMenu.show can inflate that layout into a plain activity
 * without throwing.
 */
package com.zenrotor.login;

import android.app.Activity;

import com.game.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest {

    @Test
    public void showInflatesTheLayoutWhoseIdTheSdkRClassFixes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("login_menu", activity.getResources().getResourceEntryName(R.layout.login_menu));

        new LoginMenu().show(activity);
    }
}
