package com.dalveren.app.react.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * What a page popped back to the OTP screen after the user picked how to get the verification
 * code: the channel chosen (none when absent).
 */
public final class VCodeSelectedData {
    @SerializedName("channel")
    private Integer channel;

    public Integer getChannel() {
        return channel;
    }
}
