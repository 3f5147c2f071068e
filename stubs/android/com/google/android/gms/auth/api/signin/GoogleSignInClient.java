// Stand-in for Play services' GoogleSignInClient (not the real library): signs in through the stand-in SignInActivity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_REQUEST_EMAIL, options.requestEmail)
                .putExtra(SignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }

    public Task<Void> revokeAccess() {
        // Only signs out, whereas Play services also revokes the app's granted access on the
        // server.
        return signOut();
    }
}
