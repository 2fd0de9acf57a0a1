/*
 * Gson model of a message's original text and its list of RetryTranslatedText entries; each field
 * stays null when the JSON omits it.
 */
package com.dalveren.plugins.chat.translation.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TranslationText {

    @SerializedName("text")
    private String text;
    @SerializedName("translated_text")
    private List<RetryTranslatedText> translatedTexts;

    public TranslationText() {
    }

    public final String getText() {
        return this.text;
    }

    public final List<RetryTranslatedText> getTranslatedTexts() {
        return this.translatedTexts;
    }
}
