/*
 * Declares the session values an SDK host supplies, such as app and client IDs, agent, keys and
 * token, plus the account, login and floating-control actions an implementer carries out.
 */
package com.zenrotor.sdkweb.view;

import app.storage.Marker;

/**
 *
 * <p>
 * SDK会话
 */
@Marker
public interface SdkSession {
    String getAppId();

    String getClientId();

    String getAgent();

    String getRsaKey();

    String getClientKey();

    String getToken();

    void setToken(String token);

    void resetToken();

    void logout();

    void changeAccount();

    void authIdentify(String jsonObject);

    void switchFloat(int isOpen);

    void selectAccountLogin(String userName, String userPass);

    void loginRetUrl(String loginUrl);

    String getRoleInfo();
}
