/*
 * Holds one public, mutable static int named code.
 */
package com.yy.android.yyedu.course.constants;

public class CourseConstants {
    public static int code=10097;
}
