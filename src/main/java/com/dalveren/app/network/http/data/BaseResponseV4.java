/*
 * Gson-mapped base for version-4 API replies that carries an error code and message, and has each
 * subclass convert itself to an older response type through getLegacyResponse.
 */
package com.dalveren.app.network.http.data;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponseV4<T> {
    @SerializedName("error")
    private Integer errorCode = -1;
    @SerializedName("error_msg")
    private String errorMsg;

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Only an explicit code of 0 counts as success; a null code, the initial -1 or any other value
     * gives false.
     */
    public final boolean isSuccess() {
        return this.errorCode != null && this.errorCode.intValue() == 0;
    }

    public abstract T getLegacyResponse();
}
