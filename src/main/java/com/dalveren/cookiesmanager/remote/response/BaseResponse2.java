/*
 * Common response envelope that carries an error code and a message, read from the "error" and
 * "error_msg" keys.
 */
package com.dalveren.cookiesmanager.remote.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("error")
    private Integer error;

    @SerializedName("error_msg")
    private String errorMsg;

    public final Integer getError() {
        return this.error;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Success means the code is absent or zero: null gives true, 0 gives true, and 5 gives false.
     */
    public final boolean isSuccess() {
        Integer num = this.error;
        return num == null || (num != null && num.intValue() == 0);
    }
}
