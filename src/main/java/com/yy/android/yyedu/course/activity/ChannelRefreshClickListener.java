/*
 * Click handler that resets the menu and then hides the panels, in that order, on the activity.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;

class ChannelRefreshClickListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    ChannelRefreshClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        activity.resetMenu();
        activity.hidePanels();
    }
}
