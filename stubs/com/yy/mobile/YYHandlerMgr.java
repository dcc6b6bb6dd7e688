// Stand-in for the protocol SDK's handler manager: the app adds its handlers, the SDK posts each
// event to all of them.
package com.yy.mobile;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public class YYHandlerMgr {
    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public void add(Handler handler) {
        handlers.addIfAbsent(handler);
    }

    public void remove(Handler handler) {
        handlers.remove(handler);
    }

    public void dispatch(int what, Object obj) {
        for (Handler handler : handlers) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
