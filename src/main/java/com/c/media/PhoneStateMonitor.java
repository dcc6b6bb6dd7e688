/*
 * Reacts to telephony call-state changes through MediaVideoImp's switchVoice, openMic and
 * closeMic, and keeps the voice and microphone state from before the call in its own fields.
 */
package com.c.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Keeps the channel's audio out of a phone call. When a call rings or is taken, the channel voice
 * goes off and an open microphone closes; when the phone is idle again, both come back as they
 * were before the call.
 */
class PhoneStateMonitor extends PhoneStateListener {
    private MediaVideoImp mMediaVideo;
    /**
     * True from the first ringing or off-hook report until the next idle, so a call that rings and
     * is then taken records the prior state only once.
     */
    private boolean mInCall = false;
    private boolean mVoiceWasOn = false;
    private boolean mMicWasOpen = false;

    PhoneStateMonitor(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        YLog.info(this, "[call] PhoneStateMonitor.onCallStateChanged %d", state);
        ChannelSession session = mMediaVideo.getChannelSession();
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // An idle report when no call was recorded changes nothing.
            if (mInCall) {
                mInCall = false;
                if (mVoiceWasOn)
                    mMediaVideo.switchVoice(true);
                if (mMicWasOpen)
                    mMediaVideo.openMic();
            }
        } else if (!mInCall && session != null) {
            mInCall = true;
            mVoiceWasOn = session.isChannelVoiceEnabled();
            mMicWasOpen = session.isMicphoneOpened();
            mMediaVideo.switchVoice(false);
            if (mMicWasOpen)
                mMediaVideo.closeMic();
        }
    }
}
