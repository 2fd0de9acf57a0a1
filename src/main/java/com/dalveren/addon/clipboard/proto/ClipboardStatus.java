/*
 * Immutable JSON model carrying a single integer status, serialized as "status" and fixed at
 * construction.
 */
package com.dalveren.addon.clipboard.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class ClipboardStatus extends JsonModel {
    @SerializedName("status")
    private final int status;

    public ClipboardStatus(int status) {
        this.status = status;
    }
}
