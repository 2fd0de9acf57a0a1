/*
 * Wraps the list Gson reads from the pending_guide_processes key; the getter returns null when
 * that key is absent.
 */
package com.ixbevo.merge_common.core.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PendingGuideResponse {
    public final List<PendingGuideProcess> getPendingGuideProcesses() {
        return pendingGuideProcesses;
    }

    @SerializedName("pending_guide_processes")
    private List<PendingGuideProcess> pendingGuideProcesses;
}
