/*
 * Tracks the user's flower count from the card handler's callbacks: initFlowerResp sets it from a
 * FlowerInfoResp, and addFlower adds to it and sends one flower.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.log.Logger;
import com.yy.android.yyedu.course.protocol.card.FlowerInfoResp;

class FlowerListener
    implements com.yy.android.yyedu.course.handler.OnFlowerListener {
    final ChannelActivity activity;

    FlowerListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void addFlower(int count) {
        Logger.info("ChannelActivity", "CardHandler.OnFlowerListener.addFlower:" + count);
        activity.flowerCount = activity.flowerCount + count;
        // A flower is sent only with a handler and a positive total; for example, count 0 then
        // addFlower(3) sends with total 3 and leaves 2.
        if (activity.cardHandler != null && activity.flowerCount > 0) {
            activity.cardHandler.sendFlower(activity.channelId, activity.subChannelId, activity.receiverId,
                1, activity.flowerCount, activity.userInfo);
            activity.flowerCount = activity.flowerCount - 1;
        }
    }

    @Override
    public void initFlowerResp(FlowerInfoResp flowerInfoResp) {
        // A null response or flower leaves the count unchanged.
        if (flowerInfoResp != null && flowerInfoResp.getFlower() != null) {
            Logger.info("ChannelActivity", "CardHandler.OnFlowerListener.initFlowerResp:"
                + flowerInfoResp.toString());
            activity.flowerCount = flowerInfoResp.getFlower().getCount();
        }
    }
}
