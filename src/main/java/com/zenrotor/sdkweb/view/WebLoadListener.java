/*
 * Receives the page start, finish, progress and resource-load events HuoWebView forwards; a
 * non-null response from shouldInterceptRequest replaces the default loading of that URL.
 */
package com.zenrotor.sdkweb.view;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.storage.Marker;

/**
 *
 * <p>
 * WebView加载监听器
 */
@Marker
public interface WebLoadListener {
    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
