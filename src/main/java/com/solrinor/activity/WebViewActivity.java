/*
 * Loads the page named by the launching intent and shows a title taken from the same intent.
 * getBundleExtras stores both values, and initViewsAndEvents uses them; the screen binds no event
 * bus.
 */
package com.solrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.solrinor.base.BaseActivity;
import com.solrinor.lib.eventbus.EventCenter;

/**
 * Shows the page at the extra "url" under the title in the extra "title".
 */
public class WebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    private String title;
    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Either value is null when its key is absent from the extras.
        title = extras.getString("title");
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(title);
        // Setting a WebViewClient keeps links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }
}
