/*
 * WebViewClient that calls showWebContent as soon as a page finishes loading, after the default
 * handling in super.
 */
package com.yy.android.yyedu.course.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageFinishedClient extends WebViewClient {
    final ChannelActivity activity;

    PageFinishedClient(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.showWebContent();
    }
}
