/*
 * A tracking record that adds an error code and an error message, serialized by Gson as error_code
 * and error_msg, to the shared TrackingEvent fields.
 */
package com.dalveren.iv.utils.tracking;

import com.google.gson.annotations.SerializedName;

public final class ErrorEvent extends TrackingEvent {
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    public final void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
