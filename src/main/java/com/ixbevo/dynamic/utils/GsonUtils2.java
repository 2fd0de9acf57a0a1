package com.ixbevo.dynamic.utils;

import org.jetbrains.annotations.NotNull;

public final class GsonUtils2 {
    /**
     * One shared instance, built once when the class loads.
     */
    @NotNull
    public static final com.google.gson.i GSON;

    static {
        GSON = new com.google.gson.i();
    }
}
