/*
 * Builds the course introduction page URL from the top id, program id, app version and the current
 * SDK token as query parameters.
 */
package com.yy.android.yyedu.course;

import android.content.Context;

import com.yy.android.educommon.utils.GeneralUtils;
import com.yy.android.yyedu.course.controller.YYSdkController;
import com.yy.android.yyedu.course.utils.NumberUtils;

public class CourseGuideUrl {

    /**
     * The field is static but not final, so its value can be replaced at runtime.
     */
    protected static String courseGuideBaseUrl = "https://web.course.example/courseGuide?";

    /**
     * 课程介绍URL
     */

    public static String buildCourseGuideUrl(Context context, int topId, int programId) {
        // The ids pass through NumberUtils.intToLong before they are added, and the token is read
        // when the method runs, so each call carries the current token.
        return courseGuideBaseUrl + "topid=" + NumberUtils.intToLong(topId) + "&sid="
                + NumberUtils.intToLong(programId) + "&from=2" + "&version="
                + GeneralUtils.getVersion(context) + "&ticket="
                + YYSdkController.getToken();
    }

}
