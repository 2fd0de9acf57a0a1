package com.dalveren.datacollection.common.core;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Location access settings
 */
public enum LocationAccess {
    /**
     * Each serialized name matches the constant's value string, so Gson writes the same text that
     * getValue returns.
     */
    @SerializedName(value = "never")
    NEVER("never", 1),
    @SerializedName(value = "while_using")
    WHILE_USING("while_using", 2),
    @SerializedName(value = "when_triggered")
    WHEN_TRIGGERED("when_triggered", 3);

    @NotNull
    private final String value;
    /**
     * Runs 1 to 3, one above the ordinal. Keep it explicit when adding or reordering constants.
     */
    private final int serverStatus;

    LocationAccess(String value, int serverStatus) {
        this.value = value;
        this.serverStatus = serverStatus;
    }

    public final int getServerStatus() {
        return serverStatus;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
