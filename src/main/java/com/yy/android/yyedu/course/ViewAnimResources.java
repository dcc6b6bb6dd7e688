/*
 * Holds three literal integer ids for scale-with-alpha and fade-in view animations.
 */
package com.yy.android.yyedu.course;

public final class ViewAnimResources {
    public static final int scale_with_alpha = 2131099648;
    public static final int scale_with_alpha_1 = 2131099649;
    public static final int view_fade_in = 2131099650;
}
