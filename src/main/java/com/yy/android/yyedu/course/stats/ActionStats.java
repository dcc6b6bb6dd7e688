/*
 * Builds small parameter maps for user actions in a lesson, stamping click events with a formatted
 * current time, and passes each map to sendAction. sendAction serializes the map to JSON with Gson
 * and reports the string with the event name to StatsAgent.
 */
package com.yy.android.yyedu.course.stats;

import android.content.Context;

import com.google.gson.Gson;
import com.yy.android.educommon.log.Logger;
import com.yy.android.educommon.util.TimeUtils;
import com.yy.android.yyedu.course.CourseApplication;
import com.yy.stats.sdk.StatsAgent;

import java.util.HashMap;

public class ActionStats {

    /**
     * The map capacity is only a sizing hint. Two keys are stored.
     */
    public static void reportForBubble(Context context, long lessonId) {
        HashMap<String, Object> params = new HashMap<String, Object>(6);
        params.put("click_time", TimeUtils.formatTime(System.currentTimeMillis()));
        params.put("lessonId", lessonId);
        sendAction(context, "actForBubble", params);
    }

    public static void reportForMic(Context context, String event, long lessonId) {
        HashMap<String, Object> params = new HashMap<String, Object>(6);
        params.put("click_time", TimeUtils.formatTime(System.currentTimeMillis()));
        params.put("event", event);
        params.put("lessonId", lessonId);
        sendAction(context, "actForMic", params);
    }

    public static void reportChatHistory(Context context) {
        // Passes null params, so whatever Gson makes of null is what gets reported.
        sendAction(context, "actChatHistory", null);
    }

    public static void reportChatSwitch(Context context, int flag, long lessonId) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        // The int flag is stored as given, so it is reported as a JSON number.
        params.put("isOn", flag);
        params.put("lessonId", lessonId);
        sendAction(context, "actChatSwitch", params);
    }

    public static void reportSendChat(Context context) {
        // An empty map rather than null, so Gson reports an empty JSON object.
        sendAction(context, "actSendChat", new HashMap<String, Object>(1));
    }

    public static void reportQuitLesson(Context context, long courseId, long lessonId) {
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        // Reports depend on these exact key names.
        params.put("cid", courseId);
        params.put("lic", lessonId);
        sendAction(context, "actQuitLesson", params);
    }

    /**
     * Hands params to Gson and reports the returned string under the application's stats id. The
     * context must lead to a CourseApplication, or the cast throws ClassCastException.
     */
    public static void sendAction(Context context, String eventName,
                                  HashMap<String, Object> params) {
        // A new Gson is made per call. The map keys become the JSON field names.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        Logger.info("", "Action: %s Stat Json String: %s ", eventName, json);
        CourseApplication application = (CourseApplication)context.getApplicationContext();
        StatsAgent.getInstance().reportEvent(application.getStatsId(), eventName, json);
    }

}
