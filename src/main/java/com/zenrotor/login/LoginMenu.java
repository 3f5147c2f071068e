package com.zenrotor.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.game.sdk.R;
import com.zenrotor.gamesdk.model.NotProguard;

/**
 * login-menu
 *
 */
public class LoginMenu {

    private View menuView;
    private Activity activity;

    /**
     * Keeps the activity and inflates login_menu with no parent, so root layout params from the
     * XML are not applied.
     */
    public void show(Activity activity) {
        this.activity = activity;

        menuView = LayoutInflater.from(activity).inflate(R.layout.login_menu, null);
    }

    public void dismiss() {

    }

    /**
     * Lazily created single instance, the same as the other managers.
     */
    private static class InstanceHolder {
        private static LoginMenu instance = new LoginMenu();
    }

    @NotProguard
    public static LoginMenu getInstance() {
        return InstanceHolder.instance;
    }

}
