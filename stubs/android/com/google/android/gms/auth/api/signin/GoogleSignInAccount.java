// Stand-in for Play services' GoogleSignInAccount (not the real library): the account typed into the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gives the display name, which is the email's local part; the family name, photo and server
     * auth code are always null here, unlike Play services, which fills them from the profile.
     */
    public String getGivenName() {
        return displayName;
    }

    public String getFamilyName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getServerAuthCode() {
        return null;
    }

    public Set<Scope> getGrantedScopes() {
        Set<Scope> scopes = new HashSet<>();
        scopes.add(new Scope("openid"));
        scopes.add(new Scope("profile"));
        if (email != null) {
            scopes.add(new Scope("email"));
        }
        return scopes;
    }
}
