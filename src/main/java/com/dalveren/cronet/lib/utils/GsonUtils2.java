package com.dalveren.cronet.lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils2 {
    /**
     * A single shared instance with default builder settings. Gson instances can be used from
     * several threads at once.
     */
    public static final Gson gson = new GsonBuilder().create();
}
