package com.dalveren.plugins.accountfacade.data.popdata;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * The init params of the IVS login page: the IVS token it verifies, serialized by Gson.
 */
public final class IvsLoginPopData {
    @SerializedName("ivsToken")
    @NotNull
    private final String ivsToken;

    public IvsLoginPopData(@NotNull String ivsToken) {
        this.ivsToken = ivsToken;
    }

    @NotNull
    public final String getIvsToken() {
        return this.ivsToken;
    }
}
