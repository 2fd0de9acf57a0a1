/*
 * Gson-mapped holder for one "moduleName" JSON field; the class offers only a getter, with no
 * setter or constructor that fills it.
 */
package com.dalveren.app.react.modules.app.reactPreload;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ReactModuleName {

    @SerializedName("moduleName")
    @NotNull
    private String moduleName;

    @NotNull
    public final String getModuleName() {
        return moduleName;
    }
}
