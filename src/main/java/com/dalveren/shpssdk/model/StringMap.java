package com.dalveren.shpssdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One group of collected values (the collectors use type 0 for process info and 1 for device
 * info), kept in the order they were put. Its text form is what the report sends.
 */
public class StringMap {

    private final int type;
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    public StringMap(int type) {
        this.type = type;
    }

    /**
     * An entry with an empty key is dropped. An empty value is kept, since the collectors put empty
     * values on purpose; a null one is kept as "".
     */
    public void putNonEmpty(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        entries.put(key, value == null ? "" : value);
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    public int getType() {
        return type;
    }

    /** A JSON object with the type and the entries. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("entries", new JSONObject(entries));
        } catch (JSONException ignored) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
        }
        return json.toString();
    }
}
