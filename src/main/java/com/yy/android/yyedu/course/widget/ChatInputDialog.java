/*
 * A full-width dialog anchored to the bottom of the screen, holding the chat text field. Pressing
 * cancel or send does nothing by itself: the dialog only passes itself, the button and, for send,
 * the current text to the listener. The listener decides whether to dismiss the dialog or call
 * clearInput.
 */
package com.yy.android.yyedu.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yy.android.yyedu.course.CourseLayoutIds;
import com.yy.android.yyedu.course.CourseStyleIds;
import com.yy.android.yyedu.course.CourseViewIds;

/**
 * The chat input at the bottom of the classroom: a text field with cancel and send, both handed to
 * the listener.
 */
public class ChatInputDialog extends Dialog {

    public interface OnChatInputListener {
        void onCancelButtonClick(Dialog dialog, View view);

        void onSendButtonClick(Dialog dialog, View view, String text);
    }

    private final EditText input;

    public ChatInputDialog(Context context, final OnChatInputListener listener) {
        super(context, CourseStyleIds.ChatInputDialog);
        // Must come before the findViewById calls, which would otherwise find nothing.
        setContentView(CourseLayoutIds.chat_input_layout);
        // Sizing the window after setContentView makes the dialog span the screen width and fit
        // its content's height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        input = (EditText) findViewById(CourseViewIds.chat_edit_text);
        findViewById(CourseViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelButtonClick(ChatInputDialog.this, view);
            }
        });
        findViewById(CourseViewIds.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time and may be empty; the field keeps its text until
                // clearInput runs.
                listener.onSendButtonClick(ChatInputDialog.this, view, input.getText().toString());
            }
        });
    }

    public void clearInput() {
        input.setText("");
    }
}
