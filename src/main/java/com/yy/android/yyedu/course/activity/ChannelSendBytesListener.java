/*
 * Dialog click handler that sends the stored byte array to the activity's current channel and
 * sub-channel through sessionClient.
 */
package com.yy.android.yyedu.course.activity;

import android.util.SparseArray;

import java.util.ArrayList;

class ChannelSendBytesListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;
    final byte data[];

    ChannelSendBytesListener(ChannelActivity channelActivity, byte bytes[]) {
        activity = channelActivity;
        data = bytes;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        // Key 1 carries the payload and key 2 the bytes of the string "1"; the empty list is
        // passed as the last argument.
        SparseArray array = new SparseArray();
        array.put(1, data);
        array.put(2, "1".getBytes());
        ArrayList<Integer> list = new ArrayList<Integer>();
        activity.sessionClient.sendData(activity.channelId, activity.subChannelId, array, list);
    }
}
