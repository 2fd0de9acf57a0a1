package com.dalveren.shpssdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings of one sensor as reported: the sensor's name, how many readings its window holds,
 * and each reading's values as one comma-joined string. Its text form is what the report sends.
 */
public class ParamSpec {
    public String name;
    public int capacity;
    public final List<String> values = new ArrayList<>();

    /** A JSON object with the name, the capacity and the values. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("capacity", capacity);
            json.put("values", new JSONArray(values));
        } catch (JSONException ignored) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
        }
        return json.toString();
    }
}
