/*
 * Holds one literal integer resource id, chat_declare, as a constant.
 */
package com.yy.android.yyedu.course;

public final class ChatResources {
    public static final int chat_declare = 2131492864;
}
