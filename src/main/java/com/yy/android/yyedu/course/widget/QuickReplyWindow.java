/*
 * A vertical panel that inflates the four canned replies into itself. Each reply is wired to pass
 * its label text to the listener, and the caller makes the panel visible.
 */
package com.yy.android.yyedu.course.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.android.yyedu.course.CourseLayoutIds;
import com.yy.android.yyedu.course.CourseViewIds;
import com.yy.android.yyedu.course.DrawableResources;

/**
 * The quick reply panel: canned replies, each handed to the listener when tapped. Hidden until
 * shown.
 */
public class QuickReplyWindow extends LinearLayout {

    public interface OnChatSelectedListener {
        void onChatSelected(String chat);
    }

    private static final int[] REPLY_IDS = {CourseViewIds.default_chat_1, CourseViewIds.default_chat_2,
            CourseViewIds.default_chat_3, CourseViewIds.default_chat_4};

    public QuickReplyWindow(Context context, final OnChatSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(DrawableResources.bg_quick_reply);
        // Starts GONE, so it takes no space in the layout until shown.
        setVisibility(GONE);
        // attachToRoot true puts the replies inside this view, which the findViewById calls below
        // depend on.
        LayoutInflater.from(context).inflate(CourseLayoutIds.quick_reply_layout, this, true);
        for (int id : REPLY_IDS) {
            final TextView reply = (TextView) findViewById(id);
            reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the label at click time, so text changed later is what gets sent.
                    listener.onChatSelected(reply.getText().toString());
                }
            });
        }
    }
}
