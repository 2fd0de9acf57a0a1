/*
 * Gson data holder for a call push payload; each field is filled from the JSON key in its
 * @SerializedName and read through a getter.
 */
package com.dalveren.app.sdk.chat.data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public final class ChatCallPayload {
    /**
     * Numeric fields use Integer and Long rather than primitives, so a key missing from the JSON
     * leaves the field null instead of zero, and callers of these getters must handle null.
     */
    @SerializedName("call_biz_id")
    private Integer callBizId;

    @SerializedName("caller_biz_id")
    private Integer callerBizId;

    /**
     * Keeps the nested biz_data object as an unparsed JsonObject, so its contents are interpreted
     * by whoever reads it.
     */
    @SerializedName("biz_data")
    private JsonObject bizData;

    @SerializedName("caller_id")
    private Long callerId;

    @SerializedName("caller_username")
    private String callerUsername;

    @SerializedName("caller_portrait")
    private String callerPortrait;

    /**
     * pnInfo and pushRedirect are filled by Gson like the other fields, but this class exposes no
     * getter for them.
     */
    @SerializedName("pn_info")
    private CallPNInfo pnInfo;

    @SerializedName("push_redirect")
    private String pushRedirect;

    @SerializedName("channel_id")
    private String channelId;

    public JsonObject getBizData() {
        return bizData;
    }

    public Integer getCallBizId() {
        return callBizId;
    }

    public Integer getCallerBizId() {
        return callerBizId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public String getCallerPortrait() {
        return callerPortrait;
    }

    public String getCallerUsername() {
        return callerUsername;
    }

    public String getChannelId() {
        return channelId;
    }
}
