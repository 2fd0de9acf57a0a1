package com.dalveren.addon.databridge.impl;

import com.google.gson.JsonObject;

/**
 * Answers data bridge reads: containsKey says whether this reader serves a key, get returns its
 * data (null when it has none).
 */
public interface DataReader {
    boolean containsKey(String key);

    JsonObject get(String param);
}
