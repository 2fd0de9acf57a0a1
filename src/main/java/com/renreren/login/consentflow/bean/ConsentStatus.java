/*
 * Gson-mapped record of one consent decision: group id, status and version, under snake_case JSON
 * names. ConsentFlowManager treats status 1 as the only value that passes a required term.
 */
package com.renreren.login.consentflow.bean;

import com.google.gson.annotations.SerializedName;

public final class ConsentStatus {
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("status")
    private int status;
    @SerializedName("version")
    private long version;

    public final int getGroupId() {
        return this.groupId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getVersion() {
        return this.version;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVersion(long version) {
        this.version = version;
    }
}
