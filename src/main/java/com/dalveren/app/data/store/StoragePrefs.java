package com.dalveren.app.data.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class StoragePrefs extends common.base.store.BaseStore {
    public SharedPreferences preferences;

    /**
     * Keeps the given SharedPreferences in a public field that can be reassigned.
     */
    public StoragePrefs(SharedPreferences sharedPreferences) {
        super(3);
        this.preferences = sharedPreferences;
    }

    /**
     * The stored feature toggles ("Data", a list of name and toggle) as one object of name to
     * on/off, which the login reads its features from; null when none are stored.
     */
    public JsonObject getFeatures() {
        String data;
        synchronized (this) {
            data = preferences.getString("Data", "");
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JsonObject features = new JsonObject();
        for (JsonElement toggle : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject item = toggle.getAsJsonObject();
            if (item.has("name") && item.has("toggle")) {
                features.add(item.get("name").getAsString(), item.get("toggle"));
            }
        }
        return features;
    }
}
