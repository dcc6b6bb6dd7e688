/*
 * A mutable record of a member's volume, stamped with wall-clock milliseconds at construction;
 * later writes to volume leave the stamp unchanged.
 */
package com.yy.android.yyedu.course.models;

/**
 * A member's last voice volume and when it was heard.
 */
public class UserAudioVolume {
    public int uid;
    public int volume;
    public long volumeTime;

    public UserAudioVolume(int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
        volumeTime = System.currentTimeMillis();
    }
}
