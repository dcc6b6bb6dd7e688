/*
 * WebViewClient that, when a page finishes, posts PageDelayRunnable on the web view with a 100 ms
 * delay instead of laying out at once.
 */
package com.yy.android.yyedu.course.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final ChannelActivity activity;

    WebPageClient(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.webView.postDelayed(new PageDelayRunnable(this), 100L);
    }
}
