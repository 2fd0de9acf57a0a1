/*
 * Holds an immutable status, version and group id. Java serialization can store it, and Gson maps
 * its fields to the keys status, version and group_id. equals and hashCode both use all three
 * fields, so equal objects always hash alike.
 */
package com.dalnezo.biz.spp.auth;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class TermOperation implements Serializable {
    @SerializedName("status")
    private final int status;

    @SerializedName("version")
    private final long version;

    @SerializedName("group_id")
    private final int groupId;

    /**
     * Arguments come in the order status, group, version, which differs from the order of the
     * fields.
     */
    public TermOperation(int status, int group, long version) {
        this.status = status;
        this.version = version;
        this.groupId = group;
    }

    @Override // java.lang.Object
    public final @NotNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TermOperation(status=");
        sb.append(this.status);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", groupId=");
        return b0.b(sb, this.groupId, ')');
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TermOperation)) {
            return false;
        }
        TermOperation operation = (TermOperation)other;
        return this.status != operation.status ? false : this.version == operation.version ? this.groupId == operation.groupId : false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int status = this.status;
        long version = this.version;
        // Builds a 31-based hash from status, the version folded to an int, and groupId. For
        // example, status 1, version 2 and group 3 give (1*31+2)*31+3 = 1026.
        return this.groupId + ((int)(version ^ version >>> 0x20) + status * 0x1F) * 0x1F;
    }
}
