/*
 * Handles the chat input dialog's buttons. Cancel hides the soft keyboard and dismisses the
 * dialog. Send asks ChannelActivity.checkChat whether the text may go out and, when it may, sends
 * it through sendChat, closes the dialog, records the text in sentChats and clears the input
 * widget.
 */
package com.yy.android.yyedu.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yy.android.educommon.log.Logger;

class ChatInputListener
    implements com.yy.android.yyedu.course.widget.ChatInputDialog.OnChatInputListener {
    final ChannelActivity activity;

    ChatInputListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    /**
     * The keyboard is hidden before dismiss, using the window token of the clicked view.
     */
    @Override
    public void onCancelButtonClick(Dialog dialog, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
    }

    @Override
    public void onSendButtonClick(Dialog dialog, View view, String text) {
        // The result code from checkChat decides the outcome: 1, 2, 3 and 6 close without
        // sending; 4 and 5 keep the dialog open; anything else sends.
        int result = ChannelActivity.checkChat(activity, text, false);
        Logger.debug(this, "Check Chat Limited Result: " + result);
        switch (result) {
            case 1:
            case 2:
            case 3:
            case 6:
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.dismiss();
                break;
            case 4:
            case 5:
                // the input dialog stays open
                break;
            default:
                // The order is send, hide keyboard, dismiss, then record and clear; clearInput
                // acts on activity.chatInput, not on the dialog parameter.
                ChannelActivity.sendChat(activity, text);
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.dismiss();
                activity.sentChats.add(text);
                activity.chatInput.clearInput();
                break;
        }
    }
}
