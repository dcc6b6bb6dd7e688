/*
 * Names fixed int identifiers for text entries as compile-time constants; because each value is
 * copied into every use site, a change here reaches only classes recompiled against it.
 */
package com.yy.android.yyedu.course;

/**
 * Final with no declared constructor, so it cannot be subclassed but still gets the implicit
 * public no-argument constructor; it holds no instance state.
 */
public final class CourseStringIds
{
    /**
     * From here the values climb by one from 2131165202, skipping 2131165217, 2131165219 to
     * 2131165222 and 2131165236, and no two entries share a value.
     */
    public static final int cancel = 2131165202;
    public static final int chat_balloon_close = 2131165203;
    public static final int chat_balloon_open = 2131165204;
    public static final int chat_filter_limited = 2131165205;
    public static final int chat_len_limited = 2131165206;
    public static final int chat_limited = 2131165207;
    public static final int chat_limited_me = 2131165208;
    public static final int chat_not_limited = 2131165209;
    public static final int chat_not_limited_me = 2131165210;
    public static final int chat_repeat_limited = 2131165211;
    public static final int chat_time_limited = 2131165212;
    public static final int chat_url_limited = 2131165213;
    public static final int close_discuss = 2131165214;
    public static final int common_cancel = 2131165215;
    public static final int common_ok = 2131165216;
    public static final int course_empty = 2131165218;
    public static final int crash_tips = 2131165223;
    public static final int discuss = 2131165224;
    public static final int durationformatlong = 2131165225;
    public static final int durationformatshort = 2131165226;
    public static final int i_know = 2131165227;
    public static final int login_kick_off = 2131165228;
    public static final int multi_kick = 2131165229;
    public static final int multi_kick_ntf = 2131165230;
    public static final int network_error_retry = 2131165231;
    public static final int ok = 2131165232;
    public static final int open_discuss = 2131165233;
    public static final int rdesk_title = 2131165234;
    public static final int retry = 2131165235;
    public static final int str_join_failed = 2131165237;
    public static final int str_join_timeout = 2131165238;
    public static final int str_joining = 2131165239;
    /**
     * The lowest value in the class, 2131165201, is declared last, so declaration order does not
     * follow numeric order.
     */
    public static final int app_name = 2131165201;
}
