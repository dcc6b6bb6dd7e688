/*
 * Gathers the app's colour resource ids in one class so callers can name colours without touching
 * R directly. Each constant takes its value from the same-named field of R.color. Nothing here
 * computes or changes a colour.
 */
package com.yy.android.yyedu.course;

/**
 * A colour value is edited in the colour resource, not here; this class only carries the id that
 * points at it.
 */
public final class ColorResources {
    /**
     * Every right-hand name must match a colour resource name exactly, or the reference to R.color
     * will not compile.
     */
    public static final int appraise_score = com.yy.android.yyedu.course.R.color.appraise_score;
    public static final int backgroundcolor = com.yy.android.yyedu.course.R.color.backgroundcolor;
    public static final int black = com.yy.android.yyedu.course.R.color.black;
    public static final int black_80 = com.yy.android.yyedu.course.R.color.black_80;
    public static final int blue = com.yy.android.yyedu.course.R.color.blue;
    public static final int channel_activity_bar_bg_color = com.yy.android.yyedu.course.R.color.channel_activity_bar_bg_color;
    public static final int darkblue = com.yy.android.yyedu.course.R.color.darkblue;
    public static final int lightgreen = com.yy.android.yyedu.course.R.color.lightgreen;
    public static final int orange_90 = com.yy.android.yyedu.course.R.color.orange_90;
    public static final int primary_color = com.yy.android.yyedu.course.R.color.primary_color;
    public static final int primary_color_pressed = com.yy.android.yyedu.course.R.color.primary_color_pressed;
    public static final int red = com.yy.android.yyedu.course.R.color.red;
    public static final int text_gray = com.yy.android.yyedu.course.R.color.text_gray;
    public static final int text_green = com.yy.android.yyedu.course.R.color.text_green;
    public static final int text_color_chat_switch = com.yy.android.yyedu.course.R.color.text_color_chat_switch;
    public static final int text_color_submit_comment = com.yy.android.yyedu.course.R.color.text_color_submit_comment;
    public static final int video_stop_bg = com.yy.android.yyedu.course.R.color.video_stop_bg;
    public static final int white = com.yy.android.yyedu.course.R.color.white;
    public static final int bg_green = com.yy.android.yyedu.course.R.color.bg_green;
    /**
     * The white_30, white_40 and white_60 entries are separate resources, each with its own id,
     * not values derived from white.
     */
    public static final int white_30 = com.yy.android.yyedu.course.R.color.white_30;
    public static final int white_40 = com.yy.android.yyedu.course.R.color.white_40;
    public static final int white_60 = com.yy.android.yyedu.course.R.color.white_60;
}
