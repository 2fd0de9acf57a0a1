/*
 * Gson-mapped request whose only field, deleteCache, is serialized under the same key. Its one
 * constructor sets the field to false.
 */
package com.dalveren.addon.pfbmanager.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class DownloadPfbRequest {
    @SerializedName("deleteCache")
    private final boolean deleteCache;

    public DownloadPfbRequest() {
        this.deleteCache = false;
    }

    @Override
    @NotNull
    public final String toString() {
        return "DownloadPfbRequest(deleteCache=" + deleteCache + ')';
    }

    public final boolean getDeleteCache() {
        return deleteCache;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof DownloadPfbRequest)) {
            return false;
        }
        DownloadPfbRequest other = (DownloadPfbRequest) o;
        return deleteCache == other.deleteCache;
    }

    @Override
    public final int hashCode() {
        // The hash is 1 for true and 0 for false, which stays consistent with equals because
        // equals compares only deleteCache.
        return deleteCache ? 1 : 0;
    }
}
