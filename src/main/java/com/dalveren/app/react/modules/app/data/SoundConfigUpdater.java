package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataWriter;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.web.WebRegister;

/**
 * Writes "soundToggleState": the notification sound switch of the user's notification store, the
 * same state NotificationSoundProvider reports. The body is {"soundToggleState": true|false}; the
 * reply carries the state now stored.
 */
public final class SoundConfigUpdater implements DataWriter {
    public final NotificationDataStore dataStore;

    public SoundConfigUpdater(NotificationDataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public JsonObject update(String data) {
        JsonObject body = WebRegister.GSON.fromJson(data, JsonObject.class);
        JsonElement toggle = body == null ? null : body.get("soundToggleState");
        // A body without the field leaves the stored state as it is.
        if (toggle != null && !toggle.isJsonNull()) {
            dataStore.soundEnabled.setValue(toggle.getAsBoolean());
        }
        JsonObject result = new JsonObject();
        result.addProperty("soundToggleState", dataStore.isSoundEnabled());
        return result;
    }

    @Override
    public boolean containsKey(String key) {
        return "soundToggleState".equals(key);
    }
}
