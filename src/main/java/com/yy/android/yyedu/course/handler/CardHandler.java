/*
 * Turns flower actions into cards and reads incoming cards back. requestFlowerInfo and sendFlower
 * build a card with CardPacket.make and send it under key 1 of the channel data. handleMessage
 * decodes message 10032 and calls the listener. Only FLOWER_INFO answers and flowers given to this
 * handler's user reach the listener; every other card is dropped.
 */
package com.yy.android.yyedu.course.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.yy.android.yyedu.course.models.UserInfo;
import com.yy.android.yyedu.course.protocol.card.CardPacket;
import com.yy.android.yyedu.course.protocol.card.FlowerInfoResp;
import com.yyproto.outlet.ISession;

import java.util.ArrayList;

/**
 * Reads the flower cards of the channel data (message 10032, see CardPacket) for its listener, and
 * sends the member's flower cards to the channel.
 */
public class CardHandler extends Handler {
    private final ISession session;
    private final UserInfo user;
    private final OnFlowerListener listener;

    public CardHandler(ISession session, UserInfo user, OnFlowerListener listener) {
        // Bound to the main looper, so handleMessage, and with it every listener call, runs on the
        // UI thread.
        super(Looper.getMainLooper());
        this.session = session;
        this.user = user;
        this.listener = listener;
    }

    /** Asks the channel how many flowers the member has; the answer goes to initFlowerResp. */
    public void requestFlowerInfo(int channelId, int subChannelId) {
        send(channelId, subChannelId, CardPacket.make(CardPacket.FLOWER_INFO, user.getUid()));
    }

    /** Gives count flowers to the receiver; flowerCount is what the giver holds before giving. */
    public void sendFlower(int channelId, int subChannelId, int receiverId, int count, int flowerCount,
            UserInfo userInfo) {
        // The sender uid comes from the userInfo argument, not from the handler's own user.
        // Example: 7 gives 3 flowers to 42 while holding 10, which makes a 20-byte card
        // 4,7,42,3,10.
        send(channelId, subChannelId,
                CardPacket.make(CardPacket.FLOWER, userInfo.getUid(), receiverId, count, flowerCount));
    }

    private void send(int channelId, int subChannelId, byte[] card) {
        SparseArray<byte[]> data = new SparseArray<byte[]>();
        // CardPacket's layout expects the card under key 1; the empty list goes as the last
        // argument.
        data.put(1, card);
        session.sendData(channelId, subChannelId, data, new ArrayList<Integer>());
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message numbers are not cards and are ignored.
        if (msg.what != 10032) {
            return;
        }
        CardPacket card = new CardPacket((byte[]) msg.obj);
        if (card.type == CardPacket.FLOWER_INFO) {
            listener.initFlowerResp(new FlowerInfoResp(card.nextInt()));
        } else if (card.type == CardPacket.FLOWER && card.nextInt() == user.getUid()) {
            listener.addFlower(card.nextInt());
        }
    }
}
