package com.dalveren.app.data.store;

import com.dalveren.app.web.WebRegister;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

import java.util.List;

/**
 * The list of the app's shown notifications, kept as JSON in the "notification_list" store.
 */
public final class NotificationStore {
    private static final String KEY = "notification_list";

    public final DataStore2 dataStore;

    public NotificationStore(DataStore2 dataStore) {
        this.dataStore = dataStore;
    }

    /** Replaces the stored list; null clears it. */
    public void setNotificationList(List<?> list) {
        dataStore.putValue(KEY, new StoreValue<>(list == null ? "" : WebRegister.gson.toJson(list)));
    }
}
