// Stand-in for the Facebook SDK's app-events user id store (com.facebook.appevents
// .AnalyticsUserIDStore): nothing is sent to Facebook here, so the id is only kept in memory.
// a(id) is the SDK's posted step that stores the id that setUserID was given.
package com.facebook.appevents;

public class AnalyticsUserIDStore {
    private static volatile String userID;

    public static void a(String id) {
        userID = id;
    }

    public static String getUserID() {
        return userID;
    }
}
