/*
 * The contract HuoWebView implements for attaching a title bar and load listener and for
 * suppressing JavaScript dialogs.
 */
package com.zenrotor.sdkweb.view;

import app.storage.Marker;

/**
 *
 * <p>
 * WebView宿主
 */
@Marker
public interface WebViewHost {
    TitleBar getTitleView();

    void setTitleView(TitleBar titleView);

    void setWebLoadLister(WebLoadListener webLoadListener);

    void blockJsDialogs();
}
