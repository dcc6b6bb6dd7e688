// Stand-in for the analytics SDK: keeps each reported event in memory instead of uploading it.
package com.yy.stats.sdk;

import java.util.ArrayList;
import java.util.List;

public class StatsAgent {
    private static final StatsAgent instance = new StatsAgent();
    private final List<String[]> events = new ArrayList<String[]>();

    public static StatsAgent getInstance() {
        return instance;
    }

    public synchronized void reportEvent(String statsId, String eventName, String json) {
        events.add(new String[] {statsId, eventName, json});
    }

    public synchronized List<String[]> getEvents() {
        return new ArrayList<String[]>(events);
    }
}
