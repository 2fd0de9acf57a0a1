package com.dalveren.chat.sdk.dre;

import com.google.gson.Gson;

public final class DreConstants {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The host app's DRE card hooks, set when the DRE chat config is initialised; null while DRE
     * cards are off.
     */
    public static DreCardHost host;

    static {
        // Runs once, on first initialisation of the class. The created object is not kept.
        new Gson();
    }
}
