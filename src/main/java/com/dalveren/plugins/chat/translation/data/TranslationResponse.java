/*
 * Translation reply: inherits ChatResponse's error code and message and adds a data field holding
 * a TranslationMessage.
 */
package com.dalveren.plugins.chat.translation.data;

import com.google.gson.annotations.SerializedName;
import com.dalveren.plugins.chat.ChatResponse;

public final class TranslationResponse extends ChatResponse {

    @SerializedName("data")
    private TranslationMessage data;

    public TranslationResponse() {
    }

    public final TranslationMessage getData() {
        return this.data;
    }
}
