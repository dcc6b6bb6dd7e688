/*
 * Click handler for the chat input button; it has the same limit checks and notices as
 * ChatLimitClickListener but, when chat is allowed, hides the panels and opens the chat input.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;

import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.models.ChatLineWrapper;

class ChatSendClickListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    ChatSendClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isChatLimited) {
            activity.chatLines.add(new ChatLineWrapper(null, ChannelActivity
                    .noticeLine(activity, activity.getString(CourseStringIds.chat_limited))));
            // A pending message 101 is removed before a new one is sent, so several taps in a row
            // leave one queued message instead of many.
            activity.chatHandler.removeMessages(101);
            activity.chatHandler.sendEmptyMessage(101);
        } else if (activity.isChatLimitedMe) {
            activity.chatLines.add(new ChatLineWrapper(null, ChannelActivity
                    .noticeLine(activity, activity.getString(CourseStringIds.chat_limited_me))));
            activity.chatHandler.removeMessages(101);
            activity.chatHandler.sendEmptyMessage(101);
        } else {
            activity.hidePanels();
            activity.showChatInput();
        }
    }
}
