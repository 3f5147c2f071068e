/*
 * HuoWebView calls setTitle with each non-empty page title while isTitleFollowWeb returns true.
 */
package com.zenrotor.sdkweb.view;

import app.storage.Marker;

/**
 *
 * <p>
 * 标题栏
 */
@Marker
public interface TitleBar {
    void setVisibility(int visibility);

    void setTitle(String title);

    void setTitleColor(String color);

    boolean isTitleFollowWeb();
}
