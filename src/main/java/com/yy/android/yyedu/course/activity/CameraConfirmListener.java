package com.yy.android.yyedu.course.activity;

import android.view.View;

import com.yy.android.yyedu.course.stats.ActionStats;

/**
 * Dismisses the menu and reports leaving the lesson before the exitChannel(activity, false) call.
 */
class CameraConfirmListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    CameraConfirmListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        activity.menuPopup.dismiss();
        ActionStats.reportQuitLesson(activity, activity.courseId, activity.lessonId);
        ChannelActivity.exitChannel(activity, false);
    }
}
