/*
 * Holds one shared JSON object, built once when the class loads, with is_tab set to true; tab
 * builders serialize it as launch parameters.
 */
package com.dalveren.app.ui.home.tabcontroller;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class TabDefaults {

    @NotNull
    public static final JsonObject defaultParams;

    static {
        JsonObject params = new JsonObject();
        params.addProperty("is_tab", Boolean.TRUE);
        defaultParams = params;
    }
}
