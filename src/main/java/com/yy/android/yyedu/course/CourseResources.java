/*
 * Declares an empty final class with no members or behaviour.
 */
package com.yy.android.yyedu.course;

public final class CourseResources {
}
