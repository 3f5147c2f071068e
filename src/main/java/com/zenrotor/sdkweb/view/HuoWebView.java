/*
 * Configures a WebView for an embedded web SDK: initWebView, run by each constructor, turns on
 * JavaScript, file access and DOM storage, zoom and a wide viewport, then installs a page client,
 * a chrome client and a download handler. The page client forwards page and resource events to an
 * optional WebLoadListener, lets it supply intercepted responses, and hands non-web URLs to
 * external apps. The chrome client copies page titles into an optional TitleBar and can suppress
 * JavaScript dialogs. A lifecycle callback registered on the application pauses the view and turns
 * JavaScript off while the owning activity is stopped, and turns both back on when it returns.
 */
package com.zenrotor.sdkweb.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.storage.Marker;
import util.Logger;

/**
 *
 * <p>
 * Webview组件
 */
@Marker
public class HuoWebView extends WebView implements WebViewHost {
    /**
     * Optional. When it is null, or isTitleFollowWeb returns false, received page titles are
     * ignored.
     */
    private TitleBar titleView;
    /**
     * Optional and read at each callback, so it can be set or replaced after construction. While
     * it is null, events are only logged and every request falls through to default loading.
     */
    private WebLoadListener webLoadListener;
    /**
     * Only blockJsDialogs writes this flag, and it is never cleared here, so once set, dialogs
     * stay blocked for the view's lifetime.
     */
    private boolean jsDialogBlocked;

    /**
     * Every constructor hands the given context, the owning activity, to the superclass, so the
     * lifecycle callback matches that activity, then applies the settings before any page can
     * load.
     */
    public HuoWebView(Context context) {
        super(context);
        this.initWebView();
    }

    public HuoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWebView();
    }

    public HuoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initWebView();
    }

    public TitleBar getTitleView() {
        return this.titleView;
    }

    public void setTitleView(TitleBar titleView) {
        this.titleView = titleView;
    }

    public void setWebLoadLister(WebLoadListener webLoadListener) {
        this.webLoadListener = webLoadListener;
    }

    /**
     * A View has no lifecycle of its own, so the callback is registered on the Application. It
     * reacts only when the reporting activity is the very object this view was built with; a view
     * created on any other context never matches and is never unregistered.
     */
    private void bindActivityLifecycle() {
        Application app = (Application) this.getContext().getApplicationContext();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
                // Re-enabling here as well as on resume restores scripts as soon as a stopped
                // activity restarts.
                if (activity == HuoWebView.this.getContext()) {
                    HuoWebView.this.getSettings().setJavaScriptEnabled(true);
                }

            }

            public void onActivityResumed(Activity activity) {
                if (activity == HuoWebView.this.getContext()) {
                    HuoWebView.this.onResume();
                    HuoWebView.this.getSettings().setJavaScriptEnabled(true);
                }

            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                if (activity == HuoWebView.this.getContext()) {
                    // Pausing the view and disabling JavaScript stops page scripts from running
                    // while the activity is hidden. The started and resumed callbacks undo both.
                    HuoWebView.this.onPause();
                    HuoWebView.this.getSettings().setJavaScriptEnabled(false);
                }

            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (activity == HuoWebView.this.getContext()) {
                    ((Application) HuoWebView.this.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
                }

            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * This is a one-way switch. From here on, the chrome client cancels each alert, confirm and
     * prompt.
     */
    @Override
    public synchronized void blockJsDialogs() {
        this.jsDialogBlocked = true;
    }

    /**
     * Public, so it can be called again, but each call replaces both clients and the download
     * listener and registers one more lifecycle callback.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWebView() {
        WebSettings settings = this.getSettings();
        this.setDownloadListener(new HuoWebView.DownloadHandler());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        this.getContext().getCacheDir().getAbsolutePath();
        settings.supportMultipleWindows();
        // Single-column layout, wide viewport and overview mode fit page content to the view
        // width; zoom is allowed by gesture with the on-screen controls hidden.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Text zoom is pinned at 100 percent.
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the view take focus from a touch, so page input fields can receive typing.
        this.requestFocusFromTouch();
        this.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("onPageFinished url=" + url);
                if (HuoWebView.this.webLoadListener != null) {
                    HuoWebView.this.webLoadListener.onPageFinished(view, url);
                }

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("onPageStarted url=" + url);
                if (HuoWebView.this.webLoadListener != null) {
                    HuoWebView.this.webLoadListener.onPageStarted(view, url, favicon);
                }

            }

            // On API 21 and later this overload runs and passes the URL as a string, so the
            // listener implements one method for both paths. Returning null from the listener
            // falls back to the default load.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = null;
                if (HuoWebView.this.webLoadListener != null) {
                    response = HuoWebView.this.webLoadListener.shouldInterceptRequest(view, request.getUrl().toString());
                    if (response != null) {
                        return response;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("http:") && !url.contains("https:") && !url.contains("ftp:")) {
                    Uri mUri = Uri.parse(url);
                    Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
                    mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // NEW_TASK is added because the context may not be an activity, and starting
                    // an activity from a non-activity context needs it.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Checking for a resolving app avoids ActivityNotFoundException. The URL is
                    // consumed even when no app can take it.
                    if (mIntent.resolveActivity(HuoWebView.this.getContext().getPackageManager()) != null) {
                        HuoWebView.this.getContext().startActivity(mIntent);
                    }

                    return true;
                } else {
                    return false;
                }
            }

            // Older platforms call this string overload instead. It delegates to the listener the
            // same way.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.debug("web resource load:" + url);
                WebResourceResponse response = null;
                if (HuoWebView.this.webLoadListener != null) {
                    response = HuoWebView.this.webLoadListener.shouldInterceptRequest(view, url);
                    if (response != null) {
                        return response;
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            // Cancelling on every certificate error means such pages never load, because
            // proceeding is never offered.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }

            }
        });
        this.setWebChromeClient(new WebChromeClient() {
            // Each of the three dialog hooks, once jsDialogBlocked is set, cancels the dialog and
            // reports it handled, so none is shown; otherwise it defers to the default handling.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (HuoWebView.this.jsDialogBlocked) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (HuoWebView.this.jsDialogBlocked) {
                    result.cancel();
                    return true;
                }
                return super.onJsConfirm(view, url, message, result);
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (HuoWebView.this.jsDialogBlocked) {
                    result.cancel();
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (HuoWebView.this.webLoadListener != null) {
                    HuoWebView.this.webLoadListener.onProgressChanged(view, newProgress);
                }

            }

            // Empty titles are skipped so the bar keeps its previous text.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (HuoWebView.this.titleView != null && HuoWebView.this.titleView.isTitleFollowWeb() && !TextUtils.isEmpty(title)) {
                    HuoWebView.this.titleView.setTitle(title);
                }

            }
        });
        // Runs last, after both clients are set, so the lifecycle hooks act on a fully configured
        // view.
        this.bindActivityLifecycle();
    }

    /**
     * The view never saves files itself. Each download URL is passed to an external app through a
     * VIEW intent and silently dropped if nothing resolves it; the size, MIME type and header
     * arguments are ignored.
     */
    private class DownloadHandler implements DownloadListener {
        private DownloadHandler() {
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri mUri = Uri.parse(url);
            Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (mIntent.resolveActivity(HuoWebView.this.getContext().getPackageManager()) != null) {
                // NEW_TASK is set only once a handler is known to exist, because the context may
                // not be an activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HuoWebView.this.getContext().startActivity(mIntent);
            }

        }
    }
}
