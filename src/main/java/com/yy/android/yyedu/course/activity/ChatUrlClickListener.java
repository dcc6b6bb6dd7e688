/*
 * Handles a tapped link in a chat line by asking for confirmation before opening it; the URL goes
 * to OpenUrlConfirmListener, which opens it only from the OK button.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.dialog.CommonDialogBuilder;
import com.yy.android.yyedu.course.CourseStringIds;

class ChatUrlClickListener
    implements com.yy.android.yyedu.course.widget.ChatLineLayout.OnChatClickListener {
    final ChannelActivity activity;

    ChatUrlClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onChatURLClicked(String url,
            com.yy.android.yyedu.course.widget.ChatLineLayout chatLineLayout) {
        (new CommonDialogBuilder(activity)).setMessage("使用浏览器打开网页")
            .setNegativeButton(CourseStringIds.common_cancel, null)
            .setPositiveButton(CourseStringIds.common_ok, new OpenUrlConfirmListener(this, url))
            .show();
    }
}
