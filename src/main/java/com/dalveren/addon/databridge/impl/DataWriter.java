package com.dalveren.addon.databridge.impl;

import com.google.gson.JsonObject;

/**
 * Answers data bridge writes: containsKey says whether this writer serves a key, update applies
 * the data and returns the result (null when nothing was updated).
 */
public interface DataWriter {
    boolean containsKey(String key);

    JsonObject update(String data);
}
