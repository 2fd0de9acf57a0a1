/*
 * Wraps a single Gson built from a GsonBuilder with default settings; each constructor call makes
 * a new one.
 */
package com.ixbevo.merge_common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHelper {
    public Gson gson;
    public static volatile GsonHelper instance;

    public GsonHelper() {
        GsonBuilder builder = new GsonBuilder();
        gson = builder.create();
    }

}
