package com.dalveren.app.data.viewmodel.noti;

import java.util.HashMap;
import java.util.Map;

/** Payload of the folder badge event: unread count per notification folder id. */
public final class FolderNotiBadgeInfo {
    private final Map<Integer, Integer> unreadCountMap;

    public FolderNotiBadgeInfo(Map<Integer, Integer> unreadCountMap) {
        this.unreadCountMap = unreadCountMap == null ? new HashMap<>() : unreadCountMap;
    }

    public Map<Integer, Integer> getUnreadCountMap() {
        return unreadCountMap;
    }

    @Override
    public String toString() {
        return "FolderNotiBadgeInfo(unreadCountMap=" + unreadCountMap + ')';
    }
}
