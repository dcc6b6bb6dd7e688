package com.yy.android.yyedu.course.controller;

import android.os.Handler;
import android.os.Message;

import com.c.media.CountHolder;
import com.sdk.media.DownlinkPlrInfo;
import com.c.media.IdHolder;
import com.c.media.IntPair;
import com.c.media.IntRange;
import com.sdk.media.LiveBroadcastInfo;
import com.sdk.media.StreamInfo;

import java.lang.ref.WeakReference;

/**
 * Holds the controller weakly so pending messages do not keep it alive. Messages that arrive after
 * it is collected are dropped.
 */
class ChannelVideoController$MsgHandler extends Handler {

	private WeakReference<ChannelVideoController> mRef;

    public ChannelVideoController$MsgHandler(ChannelVideoController controller) {
        mRef = new WeakReference<ChannelVideoController>(controller);
    }

    @Override
	public void handleMessage(Message msg) {
        ChannelVideoController controller = mRef.get();
        if (null != controller) {
            // Each what code fixes the type of msg.obj. An object of another type fails the cast
            // with ClassCastException.
            switch (msg.what) {
            case 204:
                controller.onAudioVolumeArrived((IntRange) msg.obj);
                break;
            case 102:
                // Stream notifications. The controller dispatches further on StreamInfo.d.
                controller.onVideoStreamInfoNotify((StreamInfo) msg.obj);
                break;
            case 105:
                controller.onVideoliveBroadcastNotify((LiveBroadcastInfo) msg.obj);
                break;
            case 103:
                controller.onVideoRenderInfo((CountHolder) msg.obj);
                break;
            case 104:
                controller.onVideoDownlinkPlr((DownlinkPlrInfo) msg.obj);
                break;
            case 203:
                controller.onMicStateInfoNotify((IdHolder) msg.obj);
                break;
            case 202:
                controller.onAudioSpeakerInfo((IntPair) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
	}
}
