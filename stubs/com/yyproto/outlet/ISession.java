// Stand-in for the protocol SDK's channel session interface.
package com.yyproto.outlet;

import android.util.SparseArray;

import com.yy.mobile.YYHandlerMgr;

import java.util.ArrayList;

public interface ISession {
    void join(int topSid, int subSid, ArrayList<Integer> badIps, SparseArray<byte[]> context, byte[] extra);

    void watch(YYHandlerMgr handlerMgr);

    void leave();

    /**
     * Sends data to the other members of channel sid: key 1 holds the bytes that reach them; the
     * other keys (such as 2, "1") are the sender's options and uids the members to reach, empty for
     * all. The in-process channel reaches all members and reads neither.
     */
    void sendData(int sid, int subSid, SparseArray<byte[]> data, ArrayList<Integer> uids);
}
