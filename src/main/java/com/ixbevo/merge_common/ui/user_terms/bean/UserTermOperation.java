/*
 * Gson-mapped record of one user-terms operation, read and written under the JSON keys group_id,
 * status and version. Equality and hashing cover all three fields, and each field has a setter. An
 * instance used as a hash key must therefore not be changed while it is stored.
 */
package com.ixbevo.merge_common.ui.user_terms.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class UserTermOperation {
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("status")
    private int status;
    @SerializedName("version")
    private long version;

    /**
     * The no-argument form, which Gson can use, starts with groupId 0; after any constructor,
     * status and version are both 0.
     */
    public UserTermOperation() {
        this(0);
    }

    public UserTermOperation(final int groupId) {
        this.groupId = groupId;
        this.status = 0;
        this.version = 0L;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserTermOperation)) {
            return false;
        }
        final UserTermOperation userTermOperation = (UserTermOperation)o;
        return this.groupId == userTermOperation.groupId && this.status == userTermOperation.status && this.version == userTermOperation.version;
    }

    @Override
    public int hashCode() {
        // The long version is folded into an int by XOR of its two halves. For example, groupId 1,
        // status 2 and version 0 give (1*31+2)*31+0 = 1023.
        return ((this.groupId * 31 + this.status) * 31 + (int)(this.version ^ this.version >>> 32));
    }

    @NotNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserTermOperation(");
        sb.append("groupId=");
        sb.append(this.groupId);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(')');
        return sb.toString();
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setGroupId(final int i) {
        this.groupId = i;
    }

    public final void setStatus(final int i) {
        this.status = i;
    }

    public final void setVersion(final long j) {
        this.version = j;
    }
}
