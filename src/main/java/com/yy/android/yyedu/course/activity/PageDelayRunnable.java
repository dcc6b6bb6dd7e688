/*
 * Runnable posted by WebPageClient after a page load; it lays out the web content later.
 */
package com.yy.android.yyedu.course.activity;

class PageDelayRunnable implements Runnable {
    final WebPageClient owner;

    PageDelayRunnable(WebPageClient webPageClient) {
        owner = webPageClient;
    }

    @Override
    public void run() {
        owner.activity.layoutWebContent();
    }
}
