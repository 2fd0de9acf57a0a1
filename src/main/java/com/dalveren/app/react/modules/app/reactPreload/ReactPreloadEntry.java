/*
 * Gson-mapped pair of a module name and a data string, read from the JSON fields "moduleName" and
 * "data" and exposed only through getters.
 */
package com.dalveren.app.react.modules.app.reactPreload;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ReactPreloadEntry {

    @SerializedName("moduleName")
    @NotNull
    private String moduleName;

    @SerializedName("data")
    @NotNull
    private String data;

    @NotNull
    public final String getData() {
        return data;
    }

    @NotNull
    public final String getModuleName() {
        return moduleName;
    }
}
