/*
 * Callbacks that CardHandler makes on the main thread: addFlower receives the count given to this
 * member, initFlowerResp the channel's count.
 */
package com.yy.android.yyedu.course.handler;

import com.yy.android.yyedu.course.protocol.card.FlowerInfoResp;

/**
 * Told by the CardHandler about the member's flowers: flowers given to the member, and the
 * channel's answer to the flower question.
 */
public interface OnFlowerListener {
    void addFlower(int count);

    void initFlowerResp(FlowerInfoResp flowerInfoResp);
}
