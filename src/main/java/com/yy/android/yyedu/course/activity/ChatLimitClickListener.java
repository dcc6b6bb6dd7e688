/*
 * Click handler for the quick reply entry: if chat is limited for everyone or for this user, it
 * appends a notice line to chatLines and asks chatHandler to process message 101; otherwise it
 * opens the quick reply window.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;

import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.models.ChatLineWrapper;

class ChatLimitClickListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    ChatLimitClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        // The global limit is checked first, so when both flags are set only the chat_limited
        // notice is added.
        if (activity.isChatLimited) {
            activity.chatLines.add(new ChatLineWrapper(null, ChannelActivity
                    .noticeLine(activity, activity.getString(CourseStringIds.chat_limited))));
            activity.chatHandler.removeMessages(101);
            activity.chatHandler.sendEmptyMessage(101);
        } else if (activity.isChatLimitedMe) {
            activity.chatLines.add(new ChatLineWrapper(null, ChannelActivity
                    .noticeLine(activity, activity.getString(CourseStringIds.chat_limited_me))));
            activity.chatHandler.removeMessages(101);
            activity.chatHandler.sendEmptyMessage(101);
        } else {
            activity.showQuickReply();
        }
    }
}
