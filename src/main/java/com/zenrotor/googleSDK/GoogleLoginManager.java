/*
 * Runs Google Sign-In for the SDK and hands the signed-in account to the SDK's own OAuth login.
 * initGoogleSDK builds the sign-in client that startSignIn, signOut and signOutOnActivity all use.
 * startSignIn launches the sign-in screen, and the host activity forwards the result to
 * onActivityResult. onActivityResult passes it on to handleSignInResult and then loginWithAccount.
 * loginWithAccount fires two asynchronous report posts and then calls loginOauth, whose callbacks
 * report the error or register the user. One shared instance holds the stored activity and client
 * between these calls.
 */
package com.zenrotor.googleSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.gamesdk.listener.GoogleCallbackManager;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.User;

import java.util.Set;

public class GoogleLoginManager {
    private String TAG = GoogleLoginManager.class.getSimpleName();

    /**
     * Tags the launch in startSignIn so that onActivityResult can pick this result out from the
     * host activity's other results.
     */
    private static final int REQUEST_CODE_SIGN_IN = 9001;
    private Activity activity;
    private GoogleApiClient apiClient;
    private String cachedToken = "";
    private GoogleSignInClient signInClient;
    private OnLoginListener loginListener;
    private GoogleCallbackManager callbackManager;

    @NotProguard
    public void initGoogleSDK(Activity activity, String tokenCode) {
        this.activity = activity;
        GoogleSignInOptions gso;
        if (!tokenCode.isEmpty()) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(tokenCode)
                    .build();
        } else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        }
        signInClient = GoogleSignIn.getClient(activity, gso);
    }

    @NotProguard
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "TAG: " + TAG + "requestCode" + requestCode);
        Log.d(TAG, "TAG: " + TAG + "resultCode" + resultCode);
        Log.d(TAG, "TAG: " + TAG + "data" + data);
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * A failed or cancelled sign-in is reported as a login error, which clears
     * GameSdkState.loggingIn and tells the login listener.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed or was cancelled, which
            // moves control to the catch block with the status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.i(TAG, "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---photo--" + account.getPhotoUrl());
            String userName = account.getDisplayName();
            loginWithAccount(account);
        } catch (ApiException e) {
            Log.i("MainActivity", "signInResult:failed code=" + e.getStatusCode());
            Log.i("MainActivity", "错误信息为" + e.getStatus());
            Log.i("MainActivity", "错误信息为" + e.getStatusMessage());
            InnerSdkManager.getInstance().onLoginError(false, e.getStatusCode(), e.getStatusMessage());
        }
    }

    /**
     * Signs out through the client from initGoogleSDK. The completion listener is scoped to the
     * activity stored there, so it is removed if that activity stops first.
     */
    public void signOut() {
        signInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    public void startSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        // The sign-in result comes back through the host activity's onActivityResult, tagged with
        // REQUEST_CODE_SIGN_IN.
        activity.startActivityForResult(signInIntent,REQUEST_CODE_SIGN_IN);
    }

    /**
     * Same as signOut, except the completion listener is scoped to the activity passed in rather
     * than the stored one.
     */
    public void signOutOnActivity(Activity activity) {
        signInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    //将获取到的用户信息提交给服务器验证
    private void loginWithAccount(GoogleSignInAccount acct) {
        String idTokenString = acct.getIdToken();
        String name = acct.getDisplayName();
        String email = acct.getEmail();
        String familyName = acct.getFamilyName();
        String givenName = acct.getGivenName();
        Set<Scope> grantedScopes = acct.getGrantedScopes();
        String gID = acct.getId();
        String serverAuthCode = acct.getServerAuthCode();
        Log.i("MainActivity", "Token" + "-----" + (idTokenString != null ? "***" : null) + "-----");
        // The record sent to the server uses the Google account id as open_id and the ID token as
        // access_token, with a fixed nickname and an empty avatar.
        Oauth oauth = new Oauth();
        oauth.setType(2);
        oauth.setOpen_id(gID);
        oauth.setAccess_token(idTokenString);
        oauth.setNickname("Google");
        oauth.setHead_img("");

        Log.d("userId ==", "userId == " + gID);
        Log.d("access_token ==", "access_token == " + (idTokenString != null ? "***" : null));
        Log.d("getFirstName ==", "getName == " + name);


        // Both report calls put the ID token in their username field and the account id in uid.
        // They are enqueued asynchronously, so loginOauth neither waits for them nor depends on
        // their outcome.
        HttpClientUtils.getInstance().copyRegData(idTokenString, gID);
        HttpClientUtils.getInstance().copyLoginData(idTokenString, gID);

        // On error a toast shows the server message and the login error is reported.
        InnerSdkManager.getInstance().loginOauth(oauth, new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "code" + code);
                Log.d(TAG, "msg" + msg);
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }

            @Override
            public void onSuccess(User user, String msg) {
                Log.d(TAG, "onSuccess message" + msg);
                Log.d(TAG, "onSuccess user" + user);
                // On the success path, loggingIn is cleared only when onRegisterSuccess calls
                // back, not as soon as loginOauth succeeds.
                InnerSdkManager.getInstance().onRegisterSuccess(user, "Google", new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        GameSdkState.loggingIn = false;
                    }
                });
            }
        });
    }


    @NotProguard
    public static GoogleLoginManager getInstance() {
        return InstanceHolder.instance;
    }

    @NotProguard
    public GoogleCallbackManager getCallbackManager() {
        return callbackManager;
    }

    @NotProguard
    public void setCallbackManager(GoogleCallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    private static class InstanceHolder {
        private static GoogleLoginManager instance = new GoogleLoginManager();
    }

}
