// Stand-in for Play services' GoogleSignIn (not the real library): builds the account from what the stand-in sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new Task<>(null, new ApiException(12501, "Sign in cancelled"));
        }
        String id = Long.toUnsignedString(UUID.nameUUIDFromBytes(("google:" + email.toLowerCase())
                .getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        // A random hex string, not the Google-signed JWT that Play services returns.
        String idToken = data.getStringExtra(SignInActivity.EXTRA_SERVER_CLIENT_ID) == null
                ? null : UUID.randomUUID().toString().replace("-", "");
        int at = email.indexOf('@');
        lastAccount = new GoogleSignInAccount(id, idToken,
                data.getBooleanExtra(SignInActivity.EXTRA_REQUEST_EMAIL, false) ? email : null,
                at > 0 ? email.substring(0, at) : email);
        return new Task<>(lastAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Kept only in memory for this process, whereas Play services keeps the account across
        // restarts.
        return lastAccount;
    }
}
