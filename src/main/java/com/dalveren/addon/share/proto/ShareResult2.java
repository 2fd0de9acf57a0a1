/*
 * Immutable value reporting a share's error code, error message and sharing app id; Gson maps them
 * to the JSON keys errorCode, errorMessage and sharingAppID.
 */
package com.dalveren.addon.share.proto;

import com.google.gson.annotations.SerializedName;

public final class ShareResult2 {
    @SerializedName("errorCode")
    private final int errorCode;
    @SerializedName("errorMessage")
    private final String errorMessage;
    @SerializedName("sharingAppID")
    private final String sharingAppId;

    public ShareResult2(int errorCode, String errorMessage, String sharingAppId) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sharingAppId = sharingAppId;
    }
}
