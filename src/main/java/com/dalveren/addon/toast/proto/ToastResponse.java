/*
 * Outcome sent to a bridge caller: ShowToastBridge sends 1 and 0 after showing a toast, 0 and 1
 * when rejecting it.
 */
package com.dalveren.addon.toast.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class ToastResponse extends JsonModel {

    @SerializedName(value = "status")
    private final int status;

    @SerializedName(value = "error")
    private final int error;

    public ToastResponse(int status, int error) {
        this.status = status;
        this.error = error;
    }
}
