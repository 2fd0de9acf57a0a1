package com.dalveren.app.data.viewmodel.noti;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the server's deletions of action-required items (activities, single actions, whole
 * groups), keyed by id, with the latest deletion time seen for each.
 */
public final class ActionRequiredDeleteCache {
    private final Map<Long, Integer> deletedActivities = new HashMap<>();
    private final Map<Long, Integer> deletedActions = new HashMap<>();
    private final Map<Long, Integer> deletedGroups = new HashMap<>();

    public synchronized void activityDeleted(Long activityId, Integer ctime) {
        record(deletedActivities, activityId, ctime);
    }

    public synchronized void arDeleted(Long actionId, Integer ctime) {
        record(deletedActions, actionId, ctime);
    }

    public synchronized void groupDeleted(Long groupId, Integer ctime) {
        record(deletedGroups, groupId, ctime);
    }

    /**
     * Whether a deletion seen so far removes an action made at ctime: the action itself, or its
     * group deleted at or after that time (a newer action of the group stays).
     */
    public synchronized boolean isDeleted(Long actionId, Long groupId, Integer ctime) {
        if (actionId != null && deletedActions.containsKey(actionId)) {
            return true;
        }
        if (groupId == null) {
            return false;
        }
        Integer deletedAt = deletedGroups.get(groupId);
        return deletedAt != null && deletedAt >= (ctime == null ? 0 : ctime);
    }

    private static void record(Map<Long, Integer> deleted, Long id, Integer ctime) {
        if (id == null) {
            return;
        }
        int time = ctime == null ? 0 : ctime;
        Integer known = deleted.get(id);
        if (known == null || known < time) {
            deleted.put(id, time);
        }
    }
}
