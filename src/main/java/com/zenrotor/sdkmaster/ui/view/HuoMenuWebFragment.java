/*
 * Fragment showing a single web page in a HuoWebView; newInstance packs the URL and the back-close
 * flag into the arguments, which Android keeps across fragment re-creation, so build it through
 * newInstance. Every link tapped in the page is diverted to a new FloatMenuWebActivity carrying
 * the same flag, so the tab itself stays on its first page.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkweb.view.HuoWebView;

/**
 * A web tab of the float menu. The tab shows its page; a link followed in it opens as the menu's
 * web page (FloatMenuWebActivity, which carries the JS bridge).
 */
public class HuoMenuWebFragment extends Fragment {
    private static final String KEY_URL = "url";
    private static final String KEY_FORBID_BACK_CLOSE = "forbid_back_close";

    private HuoWebView webView;

    public static HuoMenuWebFragment newInstance(String url, boolean forbidBackClose) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_FORBID_BACK_CLOSE, forbidBackClose);
        HuoMenuWebFragment fragment = new HuoMenuWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh web view is made on each onCreateView and destroyed in onDestroyView, so the
        // page reloads whenever the view is recreated.
        webView = new HuoWebView(getActivity());
        webView.setId(ID.next());
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), FloatMenuWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra(FloatMenuWebActivity.FORBID_BACK_CLOSE, getArguments().getBoolean(KEY_FORBID_BACK_CLOSE));
                startActivity(intent);
                // Returning true cancels the load in this view after the URL has been handed to
                // the new activity.
                return true;
            }
        });
        webView.loadUrl(getArguments().getString(KEY_URL));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
    }
}
