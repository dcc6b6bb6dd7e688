/*
 * Builds one chat line as a spannable. It holds the nick and a full-width colon when there is a
 * nick, then the content, with a ClickableSpan over every web address that Patterns finds in the
 * content. A click reaches whichever listener is set at click time.
 */
package com.yy.android.yyedu.course.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.yy.android.yyedu.course.models.ChatLineWrapper;

import java.util.regex.Matcher;

/**
 * One line of the chat list: "nick：text", with each web address in the text clickable; a click
 * goes to the listener.
 */
public class ChatLineLayout extends TextView {

    public interface OnChatClickListener {
        void onChatURLClicked(String url, ChatLineLayout layout);
    }

    private OnChatClickListener listener;

    public ChatLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this movement method, clicks on ClickableSpan are not delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    public void setChatLine(ChatLineWrapper line) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (line.nick != null) {
            text.append(line.nick).append("：");
        }
        int start = text.length();
        text.append(line.content);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // Searching only after the nick keeps a nick that looks like an address from being linked;
        // nick "Ann" puts start at 4.
        matcher.region(start, text.length());
        while (matcher.find()) {
            final String url = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so a listener set after setChatLine still gets clicks,
                    // and with no listener a click does nothing.
                    if (listener != null) {
                        listener.onChatURLClicked(url, ChatLineLayout.this);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
