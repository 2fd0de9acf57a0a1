/*
 * GsonPref for a list under the fixed key pending_notification_list, defaulting to "[]" so absent
 * or unparseable data reads as an empty list.
 */
package com.dalveren.app.util.datastore;

import com.google.gson.reflect.TypeToken;
import com.dalveren.core.datastore.DataStore2;

import java.util.List;

public final class PendingNotificationPref<T> extends GsonPref<List<T>> {

    public PendingNotificationPref(DataStore2 dataStore, TypeToken typeToken) {
        super(dataStore, "pending_notification_list", "[]", typeToken);
    }

}
