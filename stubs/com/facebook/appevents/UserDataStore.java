// Stand-in for the Facebook SDK's user data store (com.facebook.appevents.UserDataStore; the SDK is
// served by no registry here): a(key, value), the SDK's background step the app's runnable g0 runs,
// keeps one piece of user data under its key. No Facebook service is here, so it is only kept.
package com.facebook.appevents;

import java.util.concurrent.ConcurrentHashMap;

public class UserDataStore {
    private static final ConcurrentHashMap<String, String> userData = new ConcurrentHashMap<>();

    public static void a(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            userData.remove(key);
        } else {
            userData.put(key, value);
        }
    }
}
