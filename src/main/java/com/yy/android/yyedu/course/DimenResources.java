/*
 * Gathers the dimension resource ids for the channel screen's bars, buttons, chat toolbar, camera
 * view and barrage window. Each constant takes its value from the same-named field of R.dimen, so
 * sizes are edited in the dimension resources, not here. These are ids only; a caller must resolve
 * one through Resources to get an actual size.
 */
package com.yy.android.yyedu.course;

public final class DimenResources {
    /**
     * The right-hand names must match the dimension resource names exactly, so spellings such as
     * buttom, edage and magin cannot be changed here unless the resources are renamed too.
     */
    public static final int barrage_window_content_padding = com.yy.android.yyedu.course.R.dimen.barrage_window_content_padding;
    public static final int channel_activity_answer_bar_height = com.yy.android.yyedu.course.R.dimen.channel_activity_answer_bar_height;
    public static final int channel_activity_buttom_bar_height = com.yy.android.yyedu.course.R.dimen.channel_activity_buttom_bar_height;
    public static final int channel_activity_buttom_bar_image_size = com.yy.android.yyedu.course.R.dimen.channel_activity_buttom_bar_image_size;
    public static final int channel_activity_buttom_bar_submit_button_height = com.yy.android.yyedu.course.R.dimen.channel_activity_buttom_bar_submit_button_height;
    public static final int channel_activity_buttom_bar_submit_button_width = com.yy.android.yyedu.course.R.dimen.channel_activity_buttom_bar_submit_button_width;
    public static final int channel_activity_edittext_padding_left = com.yy.android.yyedu.course.R.dimen.channel_activity_edittext_padding_left;
    /**
     * The left-hand constant names are used by callers, so renaming one breaks every place that
     * refers to it.
     */
    public static final int channel_activity_icon_edage = com.yy.android.yyedu.course.R.dimen.channel_activity_icon_edage;
    public static final int channel_activity_last_chat_text_magin = com.yy.android.yyedu.course.R.dimen.channel_activity_last_chat_text_magin;
    public static final int channel_activity_show_chat_image_width = com.yy.android.yyedu.course.R.dimen.channel_activity_show_chat_image_width;
    public static final int channel_activity_top_bar_height = com.yy.android.yyedu.course.R.dimen.channel_activity_top_bar_height;
    public static final int channel_barragewindow_margintop = com.yy.android.yyedu.course.R.dimen.channel_barragewindow_margintop;
    public static final int channel_camera_view_margin = com.yy.android.yyedu.course.R.dimen.channel_camera_view_margin;
    public static final int channel_chat_bar_button_margin_left = com.yy.android.yyedu.course.R.dimen.channel_chat_bar_button_margin_left;
    public static final int channel_chat_toolbar_height = com.yy.android.yyedu.course.R.dimen.channel_chat_toolbar_height;
}
