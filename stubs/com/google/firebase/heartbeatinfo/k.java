/*
 * Stand-in for Firebase's heartbeat result (HeartBeatResult, shrunk to k in the app's code): a
 * user agent and the dates it was seen on; b() gives the agent, a() the dates.
 */
package com.google.firebase.heartbeatinfo;

import java.util.List;

public class k {
    private final String userAgent;
    private final List<String> usedDates;

    public k(String userAgent, List<String> usedDates) {
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    public List<String> a() {
        return usedDates;
    }

    public String b() {
        return userAgent;
    }
}
