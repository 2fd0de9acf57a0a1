/*
 * A Gson-mapped holder for one integer status. Equality compares only the status values.
 */
package com.dalveren.addon.application.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class SimpleResponse2 {
    @SerializedName("status")
    private final int status;

    public SimpleResponse2(int status) {
        this.status = status;
    }
    @Override
    @NotNull
    public final String toString() {
        return "SimpleResponse(status=" + status + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SimpleResponse2)) return false;

        SimpleResponse2 that = (SimpleResponse2) other;
        return this.status == that.status;
    }

    @Override
    public final int hashCode() {
        // Returning the int directly keeps hashCode consistent with equals; for example, status
        // 200 hashes to 200.
        return this.status;
    }
}
