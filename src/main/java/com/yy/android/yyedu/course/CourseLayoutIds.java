/*
 * Maps each layout name to a fixed int identifier, held as public static final constants with
 * literal values, so the compiler inlines each value into every class that reads it and each
 * constant can serve as a switch case label.
 */
package com.yy.android.yyedu.course;

public final class CourseLayoutIds
{
    /**
     * Values rise with declaration order and no two are equal; values in the gaps, such as
     * 2130968603 and 2130968610, have no name in this class.
     */
    public static final int activity_channel = 2130968601;
    public static final int activity_course_evaluation = 2130968602;
    public static final int channel_chat_layout = 2130968604;
    public static final int chat_guide = 2130968605;
    public static final int chat_history_window = 2130968606;
    public static final int chat_input_layout = 2130968607;
    public static final int chat_list_item = 2130968608;
    public static final int common_dialog_with_edittext = 2130968609;
    public static final int edu_common_dialog = 2130968611;
    public static final int edu_loading_layout = 2130968612;
    public static final int layout_appraise_stars = 2130968613;
    public static final int mic_countdown = 2130968615;
    public static final int pay_dialog = 2130968624;
    public static final int popview_answer_card = 2130968625;
    public static final int popview_channel_fullscreen = 2130968626;
    public static final int popview_channel_top = 2130968627;
    public static final int quick_reply_layout = 2130968628;
    public static final int window_course_notice = 2130968635;
}
