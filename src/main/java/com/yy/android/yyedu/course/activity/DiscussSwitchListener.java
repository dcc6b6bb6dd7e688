package com.yy.android.yyedu.course.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.yy.android.educommon.utils.ToastUtils;
import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.stats.ActionStats;

/**
 * Shows or hides the chat area, shows a toast, and reports the switch state as 1 (on) or 0 (off).
 */
class DiscussSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    DiscussSwitchListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The quick reply panel is not shown here, so it stays hidden until it is opened
            // elsewhere.
            activity.chatListView.setVisibility(View.VISIBLE);
            activity.chatInputButton.setVisibility(View.VISIBLE);
            activity.quickReplyButton.setVisibility(View.VISIBLE);
            ToastUtils.showToastById(activity.getApplicationContext(), CourseStringIds.open_discuss);
            ActionStats.reportChatSwitch(activity.getApplicationContext(), 1, activity.lessonId);
        } else {
            // The quick reply panel is hidden too, so it does not stay open over a closed chat.
            activity.quickReplyPanel.setVisibility(View.GONE);
            activity.chatListView.setVisibility(View.GONE);
            activity.chatInputButton.setVisibility(View.GONE);
            activity.quickReplyButton.setVisibility(View.GONE);
            ToastUtils.showToastById(activity.getApplicationContext(), CourseStringIds.close_discuss);
            ActionStats.reportChatSwitch(activity.getApplicationContext(), 0, activity.lessonId);
        }
    }
}
