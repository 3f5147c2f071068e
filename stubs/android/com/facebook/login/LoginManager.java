// Stand-in for Facebook's LoginManager (not the real library): a plain sign-in dialog; the account typed there becomes the user.
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.Utility;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    static final String EXTRA_ACCOUNT = "account";

    private static final LoginManager instance = new LoginManager();

    private CallbackManager callbackManager;
    private String applicationId;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String account = data == null ? "" : data.getStringExtra(EXTRA_ACCOUNT);
            if (resultCode != Activity.RESULT_OK || account == null || account.isEmpty()) {
                callback.onCancel();
                return;
            }
            // The user id is a hash of the lowercased account text, so the same name in any case
            // always gives the same id, whereas real ids come from Facebook.
            String userId = String.valueOf(UUID.nameUUIDFromBytes(("facebook:" + account.toLowerCase())
                    .getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), applicationId, userId);
            AccessToken.setCurrentAccessToken(token);
            int at = account.indexOf('@');
            Profile.setCurrentProfile(new Profile(userId, at > 0 ? account.substring(0, at) : account));
            callback.onSuccess(new LoginResult(token));
        });
    }

    /**
     * Ignores the permissions, and no token records any.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        applicationId = Utility.getMetadataApplicationId(activity);
        EditText input = new EditText(activity);
        input.setHint("Facebook account (name or email)");
        new AlertDialog.Builder(activity)
                .setTitle("Log in with Facebook")
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> finishLogin(input.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, which) -> finishLogin(""))
                .setOnCancelListener(dialog -> finishLogin(""))
                .show();
    }

    private void finishLogin(String account) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE,
                    account.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    new Intent().putExtra(EXTRA_ACCOUNT, account));
        }
    }
}
