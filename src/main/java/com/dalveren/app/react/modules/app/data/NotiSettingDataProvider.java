package com.dalveren.app.react.modules.app.data;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.noti.NotiStore;

/**
 * Answers "notiSetting" with the notification setting: whether the system lets the app post
 * notifications ("enabled") and the ctime of the last notification received ("lastCtime").
 */
public final class NotiSettingDataProvider implements DataReader {
    public final NotiStore notiStore;

    public NotiSettingDataProvider(NotiStore notiStore) {
        this.notiStore = notiStore;
    }

    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();
        result.addProperty("enabled",
                NotificationManagerCompat.from(ShopeeApplication.get()).areNotificationsEnabled());
        result.addProperty("lastCtime", notiStore.lastCtime.getValue());
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "notiSetting".equals(methodName);
    }
}
