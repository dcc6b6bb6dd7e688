package com.yy.android.yyedu.course.activity;

/**
 * Passes the chosen quick-reply text to access$10800 unchanged.
 */
class ChatSelectedListener
    implements com.yy.android.yyedu.course.widget.QuickReplyWindow.OnChatSelectedListener {
    final ChannelActivity activity;

    ChatSelectedListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onChatSelected(String chat) {
        ChannelActivity.access$10800(activity, chat);
    }
}
