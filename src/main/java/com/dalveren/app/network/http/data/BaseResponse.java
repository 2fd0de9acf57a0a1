package com.dalveren.app.network.http.data;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of the HTTP API responses: the error code (0 on success) and its message.
 */
public class BaseResponse {

    @SerializedName("error")
    public int errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
