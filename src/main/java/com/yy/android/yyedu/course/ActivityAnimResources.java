/*
 * Holds fixed integer ids for the channel screen's bottom-view fade and slide animations and for
 * left-in and right-out push transitions, written as literal numbers.
 */
package com.yy.android.yyedu.course;

public final class ActivityAnimResources {
    public static final int channel_activity_buttom_view_fade_down = 2131034122;
    public static final int channel_activity_buttom_view_fade_in = 2131034123;
    public static final int channel_activity_buttom_view_fade_out = 2131034124;
    public static final int channel_activity_buttom_view_fade_up = 2131034125;
    public static final int push_left_in = 2131034126;
    public static final int push_right_out = 2131034127;
}
