package com.dalveren.app.react.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What a closing page hands back to the page under it: how many pages to pop and the result as
 * a JSON string. It travels as JSON in the "popData" extra of the result intent.
 */
public class PopData {
    private int count;
    private String data;

    public PopData() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The data parsed as a JSON object; null when it is missing or not an object. */
    public JsonObject getDataAsJson() {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(data);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
