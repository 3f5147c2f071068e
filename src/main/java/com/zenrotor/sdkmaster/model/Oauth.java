/*
 * Write-only request body: setters fill the type, the provider's open_id and access_token, and the
 * nickname and head_img profile fields; no getters read them back here.
 */
package com.zenrotor.sdkmaster.model;

/**
 * A third-party (Facebook, Google) sign-in sent to loginOauth.
 */
public class Oauth {
    private int type;
    private String open_id;
    private String access_token;
    private String nickname;
    private String head_img;

    public void setType(int type) {
        this.type = type;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
