// Stand-in for the protocol SDK's channel session interface.
package com.yyproto.outlet;

import android.util.SparseArray;

import com.yy.mobile.YYHandlerMgr;

import java.util.ArrayList;

public interface ISession {
    void join(int topSid, int subSid, ArrayList<Integer> badIps, SparseArray<byte[]> context, byte[] extra);

    void watch(YYHandlerMgr handlerMgr);

    void leave();
}
