/*
 * Checks that ActionStats reports reach StatsAgent's recorded events. Each event is a string
 * array: the app's stats id, the event name, and the parameters as JSON text.
 */
package com.yy.android.yyedu.course.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.yy.stats.sdk.StatsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionStatsTest {

    private static String[] last() {
        List<String[]> events = StatsAgent.getInstance().getEvents();
        // The newest event is the last in the list; this throws if none has been recorded.
        return events.get(events.size() - 1);
    }

    @Test
    public void reportsReachStatsAgentUnderAppStatsIdAsJson() {
        Application app = RuntimeEnvironment.getApplication();
        ActionStats.reportQuitLesson(app, 7, 9);
        String[] event = last();
        assertEquals("com.yy.android.biglecture", event[0]);
        assertEquals("actQuitLesson", event[1]);
        // Gson reads JSON numbers into a raw Map as Double, which is why 7 and 9 are compared as
        // 7.0 and 9.0.
        Map<?, ?> params = new Gson().fromJson(event[2], Map.class);
        assertEquals(7.0, params.get("cid"));
        assertEquals(9.0, params.get("lic"));

        ActionStats.reportChatHistory(app);
        // A report with no parameters carries the text "null" in place of a JSON object.
        assertArrayEquals(new String[] {"com.yy.android.biglecture", "actChatHistory", "null"}, last());
    }
}
