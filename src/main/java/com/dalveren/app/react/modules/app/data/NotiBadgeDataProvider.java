package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.data.store.noti.NotiStore;

import java.util.Map;

/**
 * Answers "notiBadge" with the notification unread counts: "total" (the notifications tab count),
 * "actionRequired", and under "folders" the count of each folder keyed by folder type.
 */
public final class NotiBadgeDataProvider implements DataReader {
    public final NotiStore notiStore;

    public NotiBadgeDataProvider(NotiStore notiStore) {
        this.notiStore = notiStore;
    }

    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();
        JsonObject folders = new JsonObject();
        for (Map.Entry<Integer, Integer> entry : notiStore.getFolderUnreadCounts().entrySet()) {
            folders.addProperty(String.valueOf(entry.getKey()), entry.getValue());
        }
        result.addProperty("total", notiStore.getTotalUnreadCount());
        result.addProperty("actionRequired", notiStore.getActionRequiredUnreadCount());
        result.add("folders", folders);
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "notiBadge".equals(methodName);
    }
}
