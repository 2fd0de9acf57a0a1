package com.dalveren.chat.sdk.dre;

import com.google.gson.Gson;

public final class DreConstants {

    public static final int DEFAULT_VALUE = 0;

    static {
        // Runs once, on first initialisation of the class. The created object is not kept.
        new Gson();
    }
}
