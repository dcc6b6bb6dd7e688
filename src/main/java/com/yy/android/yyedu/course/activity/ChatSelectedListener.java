package com.yy.android.yyedu.course.activity;

/**
 * Passes the chosen quick-reply text to sendQuickReply unchanged.
 */
class ChatSelectedListener
    implements com.yy.android.yyedu.course.widget.QuickReplyWindow.OnChatSelectedListener {
    final ChannelActivity activity;

    ChatSelectedListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onChatSelected(String chat) {
        ChannelActivity.sendQuickReply(activity, chat);
    }
}
