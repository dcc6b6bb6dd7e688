package com.yy.android.yyedu.course.activity;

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
            // 0 is View.VISIBLE. The quick reply panel is not shown here, so it stays hidden until
            // it is opened elsewhere.
            activity.chatListView.setVisibility(0);
            activity.chatInputButton.setVisibility(0);
            activity.quickReplyButton.setVisibility(0);
            ToastUtils.showToastById(activity.getApplicationContext(), CourseStringIds.open_discuss);
            ActionStats.reportChatSwitch(activity.getApplicationContext(), 1, activity.lessonId);
        } else {
            // 8 is View.GONE. The quick reply panel is hidden too, so it does not stay open over a
            // closed chat.
            activity.quickReplyPanel.setVisibility(8);
            activity.chatListView.setVisibility(8);
            activity.chatInputButton.setVisibility(8);
            activity.quickReplyButton.setVisibility(8);
            ToastUtils.showToastById(activity.getApplicationContext(), CourseStringIds.close_discuss);
            ActionStats.reportChatSwitch(activity.getApplicationContext(), 0, activity.lessonId);
        }
    }
}
