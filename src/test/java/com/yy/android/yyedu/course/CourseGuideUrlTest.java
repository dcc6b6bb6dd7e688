/*
 * Checks the course guide URL: a negative top id prints as its unsigned 32-bit value, -1 giving
 * 4294967295, beside the sid, from and version parameters, with the SDK token as ticket.
 */
package com.yy.android.yyedu.course;

import static org.junit.Assert.assertEquals;

import com.yy.android.yyedu.course.controller.YYSdkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseGuideUrlTest {

    @Test
    public void urlCarriesUnsignedIdsVersionAndTicket() {
        // ids above 2^31 arrive as negative ints and are shown unsigned
        assertEquals("https://web.course.example/courseGuide?topid=4294967295&sid=42&from=2&version=1.0.0&ticket="
                + YYSdkController.getToken(),
                CourseGuideUrl.buildCourseGuideUrl(RuntimeEnvironment.getApplication(), -1, 42));
    }
}
