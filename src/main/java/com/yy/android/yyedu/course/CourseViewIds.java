/*
 * Assigns a fixed int identifier to each named view as a public static final constant that the
 * compiler inlines wherever it is read, so editing a value here takes effect only in classes
 * compiled again afterwards. Entries are declared alphabetically up to whiteboard_video_view and
 * in no set order after that. Related names often get adjacent values, but that adjacency is a
 * property of the listed numbers only. Nothing in this class reads or checks the values.
 */
package com.yy.android.yyedu.course;

public final class CourseViewIds
{
    /**
     * The five selected entries run consecutively from 2131624163 for a to 2131624167 for e, in
     * the same a-to-e order as their names.
     */
    public static final int answer_a_selected = 2131624163;
    public static final int answer_anim_view = 2131624055;
    public static final int answer_b_selected = 2131624164;
    /**
     * The buttons a to e take the consecutive values 2131624152 to 2131624156, directly followed
     * by answer_submit_button at 2131624157.
     */
    public static final int answer_button_a = 2131624152;
    public static final int answer_button_b = 2131624153;
    public static final int answer_button_c = 2131624154;
    public static final int answer_button_d = 2131624155;
    public static final int answer_button_e = 2131624156;
    public static final int answer_c_selected = 2131624165;
    public static final int answer_d_selected = 2131624166;
    public static final int answer_e_selected = 2131624167;
    /**
     * answer_edit_submit (2131624160) is one above answer_edittext (2131624159), even though it is
     * declared first.
     */
    public static final int answer_edit_submit = 2131624160;
    public static final int answer_edittext = 2131624159;
    public static final int answer_icon = 2131624051;
    public static final int answer_my_answer = 2131624162;
    public static final int answer_objective_view = 2131624150;
    public static final int answer_subjective_answered = 2131624168;
    public static final int answer_subjective_view = 2131624158;
    public static final int answer_submit_button = 2131624157;
    public static final int answer_submit_done_view = 2131624161;
    public static final int ballonview = 2131624058;
    public static final int balloon_count_tips_view = 2131624059;
    public static final int barrage_window = 2131624050;
    public static final int before_class_view = 2131624046;
    public static final int btn_balloon = 2131624094;
    public static final int btn_cancel = 2131624098;
    public static final int btn_close = 2131624188;
    public static final int btn_exit = 2131624172;
    public static final int btn_quick_reply = 2131624093;
    public static final int btn_send = 2131624100;
    public static final int camera_video_layout = 2131624034;
    public static final int channel_bottom = 2131624082;
    public static final int channel_parent = 2131624017;
    public static final int chat_edit_text = 2131624099;
    public static final int chat_line = 2131624101;
    /**
     * chat_line0 to chat_line5 use 2131624084 to 2131624089, one apart, while the unnumbered
     * chat_line above sits apart at 2131624101.
     */
    public static final int chat_line0 = 2131624084;
    public static final int chat_line1 = 2131624085;
    public static final int chat_line2 = 2131624086;
    public static final int chat_line3 = 2131624087;
    public static final int chat_line4 = 2131624088;
    public static final int chat_line5 = 2131624089;
    public static final int chat_panel_content = 2131624083;
    public static final int chat_switch = 2131624174;
    public static final int chat_tools_panel = 2131624090;
    public static final int class_name = 2131624173;
    public static final int class_setting = 2131624175;
    public static final int class_top_drop_line = 2131624016;
    public static final int click_show_chat = 2131624049;
    public static final int close_btn = 2131624095;
    public static final int comment_dialog_left_button = 2131624110;
    public static final int comment_dialog_right_button = 2131624111;
    public static final int common_dialog_content_panel = 2131624103;
    public static final int common_dialog_custom = 2131624107;
    public static final int common_dialog_custom_panel = 2131624106;
    public static final int common_dialog_divider = 2131624108;
    public static final int common_dialog_edittext = 2131624105;
    public static final int common_dialog_tv_title = 2131624102;
    public static final int content_parent = 2131624052;
    public static final int content_text = 2131624054;
    public static final int course_name_tv = 2131624145;
    public static final int course_price = 2131624146;
    /**
     * The default_chat entries use 2131624180 to 2131624183, directly after the recent_chat run of
     * 2131624176 to 2131624179.
     */
    public static final int default_chat_1 = 2131624180;
    public static final int default_chat_2 = 2131624181;
    public static final int default_chat_3 = 2131624182;
    public static final int default_chat_4 = 2131624183;
    public static final int default_teacher_image = 2131624035;
    public static final int desktop_share_video_layout = 2131624023;
    public static final int full_screen_pop_camera_bt = 2131624170;
    public static final int full_screen_pop_exit_bt = 2131624171;
    public static final int handup_view = 2131624056;
    public static final int left_button = 2131624147;
    public static final int list = 2131624097;
    public static final int miccountdown = 2131624057;
    public static final int myview = 2131624127;
    public static final int new_message_btn = 2131624096;
    public static final int notice_text = 2131624144;
    public static final int platform_view = 2131624033;
    /**
     * The three highlight points are consecutive, 2131624030 to 2131624032, just after the status
     * entries at 2131624026 to 2131624029.
     */
    public static final int progress_point_hight_light1 = 2131624030;
    public static final int progress_point_hight_light2 = 2131624031;
    public static final int progress_point_hight_light3 = 2131624032;
    public static final int recent_chat_1 = 2131624176;
    public static final int recent_chat_2 = 2131624177;
    public static final int recent_chat_3 = 2131624178;
    public static final int recent_chat_4 = 2131624179;
    public static final int right_button = 2131624148;
    public static final int rl = 2131624128;
    public static final int select_tips_text = 2131624151;
    public static final int show_chat_view = 2131624092;
    public static final int speak_mode_view = 2131624091;
    public static final int speak_tips_text_view = 2131624048;
    public static final int speak_tips_view = 2131624047;
    public static final int status_image = 2131624027;
    public static final int status_loading_view = 2131624029;
    public static final int status_parent_view = 2131624026;
    public static final int status_tips_text = 2131624028;
    /**
     * The student_podium entries fall inside 2131624037 to 2131624045, with student_podium_view at
     * the lowest value of the run.
     */
    public static final int student_podium_camera_video_layout = 2131624038;
    public static final int student_podium_name = 2131624044;
    public static final int student_podium_speak_time_view = 2131624042;
    public static final int student_podium_speak_time_view_bg = 2131624041;
    public static final int student_podium_time = 2131624045;
    public static final int student_podium_tips_view = 2131624039;
    public static final int student_podium_user_image = 2131624040;
    public static final int student_podium_view = 2131624037;
    public static final int title_text = 2131624053;
    public static final int toolbar_bg = 2131624036;
    /**
     * tv1 and tv2 (2131624129, 2131624130) directly follow fl, myview and rl at 2131624126 to
     * 2131624128, forming one run of five values.
     */
    public static final int tv1 = 2131624129;
    public static final int tv2 = 2131624130;
    /**
     * vnc_view (2131624024) is one below vnc_surface_view (2131624025), so its higher declaration
     * position here does not reflect numeric order.
     */
    public static final int vnc_surface_view = 2131624025;
    public static final int vnc_view = 2131624024;
    public static final int waveform = 2131624043;
    /**
     * whiteboard, white_view, whiteboard_video_view, whiteboard_video_layout and
     * whiteboard_video_pause_tips take 2131624018 to 2131624022 in that order.
     */
    public static final int white_view = 2131624019;
    public static final int whiteboard = 2131624018;
    public static final int whiteboard_video_layout = 2131624021;
    public static final int whiteboard_video_pause_tips = 2131624022;
    public static final int whiteboard_video_view = 2131624020;
    /**
     * web_view is the smallest value in the class, 71 below class_top_drop_line at 2131624016, and
     * starts the entries declared out of alphabetical order.
     */
    public static final int web_view = 2131623945;
    /**
     * The dialog entries take 2131624102 to 2131624111 from common_dialog_tv_title through
     * comment_dialog_right_button, with common_dialog_tv_message set apart at 2131624115.
     */
    public static final int common_dialog_scrollview = 2131624104;
    public static final int common_dialog_tv_message = 2131624115;
    /**
     * The loading entries take 2131624116 for the progress bar, 2131624117 for the network text
     * and 2131624118 for the empty text.
     */
    public static final int loading_empty_text = 2131624118;
    public static final int loading_network_text = 2131624117;
    public static final int loading_progress_bar = 2131624116;
    /**
     * star1 to star5 run from 2131624119 to 2131624123, so starN equals 2131624118 plus N; for
     * example star4 is 2131624122.
     */
    public static final int star1 = 2131624119;
    public static final int star2 = 2131624120;
    public static final int star3 = 2131624121;
    public static final int star4 = 2131624122;
    public static final int star5 = 2131624123;
    public static final int fl = 2131624126;
    public static final int common_dialog_bottom_panel = 2131624109;
    /**
     * The apprise run spans 2131624060 to 2131624071; apprise_stars_N is 2131624063 plus 2 times
     * (N minus 1) and apprise_score_N is one above it, so for N equal to 3 stars is 2131624067 and
     * score is 2131624068.
     */
    public static final int apprise_back = 2131624060;
    public static final int submit_appraise = 2131624061;
    public static final int apprise_course_teacher = 2131624062;
    public static final int apprise_stars_1 = 2131624063;
    public static final int apprise_score_1 = 2131624064;
    public static final int apprise_stars_2 = 2131624065;
    public static final int apprise_score_2 = 2131624066;
    public static final int apprise_stars_3 = 2131624067;
    public static final int apprise_score_3 = 2131624068;
    public static final int apprise_stars_4 = 2131624069;
    public static final int apprise_score_4 = 2131624070;
    public static final int apprise_text = 2131624071;
    /**
     * channel_answer_card (2131624149) lies one below answer_objective_view at 2131624150.
     */
    public static final int channel_answer_card = 2131624149;
    /**
     * layout_show_upload_mode (2131624169) lies one below full_screen_pop_camera_bt at 2131624170.
     */
    public static final int layout_show_upload_mode = 2131624169;
}
