package com.dalveren.plugins.chat.translation.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TranslationText {

    @SerializedName("text")
    private String text;
    /**
     * The JSON key is singular, but the field holds a list.
     */
    @SerializedName("translated_text")
    private List<RetryTranslatedText> translatedTexts;

    /**
     * throw null raises NullPointerException, so this constructor never returns an instance.
     */
    public TranslationText() {
        // Always throws; this constructor is not meant to be called
        throw null;
    }

    public final String getText() {
        return this.text;
    }

    public final List<RetryTranslatedText> getTranslatedTexts() {
        return this.translatedTexts;
    }
}
