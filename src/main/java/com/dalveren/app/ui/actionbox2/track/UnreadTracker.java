package com.dalveren.app.ui.actionbox2.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the notification pages' tracking events carry about where the user came from and how many
 * unread notifications each folder holds (by folder key).
 */
public final class UnreadTracker {
    /** The source that opened the notification pages ("from_source" of their events). */
    public static String fromSource = "";

    private static final Map<String, Integer> UNREAD_COUNTS = new ConcurrentHashMap<>();

    private UnreadTracker() {
    }

    /** The unread count of each folder, by folder key; a folder without an entry has none. */
    public static Map<String, Integer> getUnreadCounts() {
        return UNREAD_COUNTS;
    }
}
