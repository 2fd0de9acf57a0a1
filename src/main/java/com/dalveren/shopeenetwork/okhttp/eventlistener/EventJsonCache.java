/*
 * Process-wide map from integer keys to JSONObject values, shared through a static field.
 */
package com.dalveren.shopeenetwork.okhttp.eventlistener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class EventJsonCache {

    @NotNull
    public static final HashMap<Integer, JSONObject> cache = new HashMap<>();
}
