package com.dalveren.plugins.chat.translation.data;

import com.google.gson.annotations.SerializedName;

public final class TranslationMessage {

    @SerializedName("text_msg_content")
    private TranslationText textMsgContent;

    /**
     * throw null raises NullPointerException, so this constructor never returns.
     */
    public TranslationMessage() {
        // Always throws; this constructor is not meant to be called
        throw null;
    }

    public final TranslationText getTextMsgContent() {
        return this.textMsgContent;
    }
}
