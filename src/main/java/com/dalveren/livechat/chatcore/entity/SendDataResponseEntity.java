/*
 * Wraps a response as an error code, a message and a raw Gson JsonObject left for the caller to
 * parse; @SerializedName binds each field to the JSON key given.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class SendDataResponseEntity extends BaseProto {

    /**
     * SUCCESS and FAILURE are values for error; an absent error key leaves the int at 0, which
     * equals SUCCESS.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    @SerializedName("error")
    private int error;
    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("data")
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
