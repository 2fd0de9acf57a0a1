/*
 * Base chat reply with an error code and message; error is -1 unless the JSON supplies it.
 */
package com.dalveren.plugins.chat;

import com.google.gson.annotations.SerializedName;

public class ChatResponse {

    @SerializedName("error")
    private Integer error;
    @SerializedName("error_msg")
    private String errorMessage;

    public ChatResponse() {
        this.error = -1;
    }
}
