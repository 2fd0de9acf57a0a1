/*
 * Gson model wrapping the text_msg_content object; its getter returns null when that key is
 * absent.
 */
package com.dalveren.plugins.chat.translation.data;

import com.google.gson.annotations.SerializedName;

public final class TranslationMessage {

    @SerializedName("text_msg_content")
    private TranslationText textMsgContent;

    public TranslationMessage() {
    }

    public final TranslationText getTextMsgContent() {
        return this.textMsgContent;
    }
}
