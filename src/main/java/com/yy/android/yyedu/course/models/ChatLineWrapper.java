/*
 * An immutable pair handed to ChatLineLayout.setChatLine, which prints the nick before the content
 * only when nick is not null.
 */
package com.yy.android.yyedu.course.models;

/**
 * One line of the chat list: who wrote it (null for the classroom's own notices) and its text.
 */
public class ChatLineWrapper {
    public final String nick;
    public final CharSequence content;

    public ChatLineWrapper(String nick, CharSequence content) {
        this.nick = nick;
        this.content = content;
    }
}
