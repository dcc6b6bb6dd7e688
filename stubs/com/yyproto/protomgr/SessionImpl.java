// Stand-in for the protocol SDK's channel session and the channel server behind it, in process: a
// join to a valid channel (positive ids) makes the session a member and succeeds, any other fails;
// the join result goes to the watchers' handlers and, as the SDK does, to the media layer;
// data a member sends reaches the other members' watchers (DATA), and the server keeps the flower
// accounts of the classroom's cards (CardPacket): it answers a member's flower question with the
// member's flowers and moves given flowers from the giver to the receiver before passing the card
// on; leave ends the membership, and a channel's accounts end with its last member.
package com.yyproto.protomgr;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.android.yyedu.course.protocol.card.CardPacket;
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
    /** The event type of data from the channel (a byte[]: what a member sent under key 1). */
    public static final int DATA = 10032;
    /** The flowers each member of a channel starts with. */
    public static final int FLOWERS_ON_JOIN = 5;
    private static final Map<Integer, Set<SessionImpl>> channels = new HashMap<Integer, Set<SessionImpl>>();
    private static final Map<Integer, Map<Integer, Integer>> flowers = new HashMap<Integer, Map<Integer, Integer>>();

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
            if (members(topSid).isEmpty()) {
                flowers.remove(topSid);
            }
            topSid = 0;
        }
    }

    @Override
    public void sendData(final int sid, int subSid, SparseArray<byte[]> data, ArrayList<Integer> uids) {
        final byte[] bytes = data.get(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bytes == null || sid != topSid) {
                    return; // nothing to send, or not a member
                }
                CardPacket card = new CardPacket(bytes);
                if (card.type == CardPacket.FLOWER_INFO) {
                    deliver(CardPacket.make(CardPacket.FLOWER_INFO, 0, count(account(sid), card.uid)));
                    return;
                }
                if (card.type == CardPacket.FLOWER) {
                    Map<Integer, Integer> account = account(sid);
                    int receiver = card.nextInt();
                    int given = card.nextInt();
                    if (given <= 0 || count(account, card.uid) < given) {
                        return; // more than the giver has
                    }
                    account.put(card.uid, count(account, card.uid) - given);
                    account.put(receiver, count(account, receiver) + given);
                }
                for (SessionImpl member : members(sid)) {
                    if (member != SessionImpl.this) {
                        member.deliver(bytes);
                    }
                }
            }
        });
    }

    private void deliver(byte[] bytes) {
        for (YYHandlerMgr watcher : watchers) {
            watcher.dispatch(DATA, bytes);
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

    /** The channel's flowers by member uid, kept from a member's first flower card. */
    private static Map<Integer, Integer> account(int topSid) {
        Map<Integer, Integer> account = flowers.get(topSid);
        if (account == null) {
            account = new HashMap<Integer, Integer>();
            flowers.put(topSid, account);
        }
        return account;
    }

    private static int count(Map<Integer, Integer> account, int uid) {
        Integer count = account.get(uid);
        return count == null ? FLOWERS_ON_JOIN : count;
    }
}
