// Stand-in for the protocol SDK's channel session and the channel server behind it, in process: a
// join to a valid channel (positive ids) makes the session a member and succeeds, any other fails;
// the join result goes to the watchers' handlers and, as the SDK does, to the media layer;
// leave ends the membership.
package com.yyproto.protomgr;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.mobile.YYHandlerMgr;
import com.yyproto.outlet.IMediaVideo;
import com.yyproto.outlet.ISession;
import com.yyproto.outlet.SessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionImpl implements ISession {
    /** The event type of a join result, for the media layer and the watchers' messages. */
    public static final int JOIN_RES = 10001;
    private static final Map<Integer, Set<SessionImpl>> channels = new HashMap<Integer, Set<SessionImpl>>();

    private final IMediaVideo mediaVideo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<YYHandlerMgr> watchers = new HashSet<YYHandlerMgr>();
    private int topSid;

    public SessionImpl(IMediaVideo mediaVideo) {
        this.mediaVideo = mediaVideo;
    }

    @Override
    public void join(final int topSid, final int subSid, ArrayList<Integer> badIps, SparseArray<byte[]> context, byte[] extra) {
        // answered later, as a server would, so that watchers added right after join get it
        handler.post(new Runnable() {
            @Override
            public void run() {
                SessEvent.ETSessJoinRes res = new SessEvent.ETSessJoinRes();
                res.mSuccess = topSid > 0 && subSid > 0;
                res.mRootSid = topSid;
                res.mSubSid = subSid;
                if (res.mSuccess) {
                    leave();
                    SessionImpl.this.topSid = topSid;
                    members(topSid).add(SessionImpl.this);
                }
                mediaVideo.onSignal2MediaEvent(1, JOIN_RES, res.marshall());
                for (YYHandlerMgr watcher : watchers) {
                    watcher.dispatch(JOIN_RES, res);
                }
            }
        });
    }

    @Override
    public void watch(YYHandlerMgr handlerMgr) {
        watchers.add(handlerMgr);
    }

    @Override
    public void leave() {
        if (topSid != 0) {
            members(topSid).remove(this);
            topSid = 0;
        }
    }

    private static Set<SessionImpl> members(int topSid) {
        synchronized (channels) {
            Set<SessionImpl> members = channels.get(topSid);
            if (members == null) {
                members = new HashSet<SessionImpl>();
                channels.put(topSid, members);
            }
            return members;
        }
    }
}
