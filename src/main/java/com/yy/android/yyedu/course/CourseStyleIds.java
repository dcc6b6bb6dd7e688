/*
 * Holds int identifiers for named styles as inlined compile-time constants; common_dialog, at
 * 2131296553, is declared after the higher pay_dialog value.
 */
package com.yy.android.yyedu.course;

public final class CourseStyleIds
{
    public static final int ChatInputDialog = 2131296419;
    public static final int ChatLineLayout = 2131296420;
    public static final int QuickReplyAnimation = 2131296421;
    public static final int QuickReplyTextView = 2131296422;
    public static final int TopWindowAnimateFade = 2131296487;
    public static final int pay_dialog = 2131296556;
    public static final int common_dialog = 2131296553;
}
