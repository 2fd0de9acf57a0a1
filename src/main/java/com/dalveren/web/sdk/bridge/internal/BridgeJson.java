package com.dalveren.web.sdk.bridge.internal;

import com.google.gson.JsonElement;

/**
 * Reads and writes bridge messages with the bridge's Gson. A null or unparsable input gives null.
 */
public final class BridgeJson {

    private BridgeJson() {
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return GsonProvider.GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GsonProvider.GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GsonProvider.GSON.toJson(value);
    }
}
