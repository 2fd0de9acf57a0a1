package com.dalveren.app.util;

import android.content.SharedPreferences;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dalveren.app.web.WebRegister;

/**
 * A value kept as JSON in shared preferences under key, read and written through the app's Gson
 * with the given type token. An absent entry reads as defaultJson.
 */
public class JsonPreference<T> {
    public final SharedPreferences prefs;
    public final String key;
    public final String defaultJson;
    public final TypeToken<T> typeToken;

    public JsonPreference(SharedPreferences prefs, String key, String defaultJson, TypeToken<T> typeToken) {
        this.prefs = prefs;
        this.key = key;
        this.defaultJson = defaultJson;
        this.typeToken = typeToken;
    }

    public T get() {
        String json = prefs.getString(key, defaultJson);
        try {
            return WebRegister.GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            // A stored value that no longer parses reads as the default.
            return WebRegister.GSON.fromJson(defaultJson, typeToken.getType());
        }
    }

    public void set(T value) {
        prefs.edit().putString(key, WebRegister.GSON.toJson(value, typeToken.getType())).apply();
    }
}
