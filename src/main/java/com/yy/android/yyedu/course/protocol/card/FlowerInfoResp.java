/*
 * Carries one count, the member's flowers, inside a nested Flower object. CardHandler builds it
 * from a FLOWER_INFO answer, and toString prints that count.
 */
package com.yy.android.yyedu.course.protocol.card;

/**
 * The channel's answer to a member's flower question (a FLOWER_INFO card): the member's flowers.
 */
public class FlowerInfoResp {
    private final Flower flower;

    public FlowerInfoResp(int count) {
        flower = new Flower(count);
    }

    public Flower getFlower() {
        return flower;
    }

    @Override
    public String toString() {
        return "FlowerInfoResp{count=" + flower.getCount() + "}";
    }

    public static class Flower {
        private final int count;

        /**
         * Package-private, so only code in this package creates Flower values.
         */
        Flower(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
