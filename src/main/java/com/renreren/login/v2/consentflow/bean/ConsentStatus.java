/*
 * The recorded consent for one group: its id, a status code and a version, serialized by Gson
 * under the names given. ConsentState builds these through the setters, and
 * areRequiredGroupsAccepted counts a group as accepted only when its status is 1.
 */
package com.renreren.login.v2.consentflow.bean;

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

    public final void setGroupId(int i) {
        this.groupId = i;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setVersion(long j) {
        this.version = j;
    }
}
