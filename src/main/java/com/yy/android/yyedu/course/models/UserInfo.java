/*
 * Holds the member's uid, fixed at construction and read by the card code.
 */
package com.yy.android.yyedu.course.models;

/**
 * The signed-in member in the classroom.
 */
public class UserInfo {
    private final int uid;

    public UserInfo(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
