/*
 * Translated item name read by Gson, with SerializedName mapping each JSON key to a field, such as
 * source_language to sourceLanguage. The fields are private and nullable and have no accessors, so
 * callers reach them only through toString, equals and hashCode, which all cover the same five
 * fields.
 */
package com.dalveren.plugins.chatinterface.product

import com.google.gson.annotations.SerializedName

class TranslatedItemName {
    @SerializedName("text")
    private var text: String? = null

    @SerializedName("language")
    private var language: String? = null

    @SerializedName("source")
    private var source: String? = null

    @SerializedName("source_language")
    private var sourceLanguage: String? = null

    @SerializedName("target_language")
    private var targetLanguage: String? = null

    override fun toString(): String {
        return "TranslatedItemName(text=$text, language=$language, source=$source, sourceLanguage=$sourceLanguage, targetLanguage=$targetLanguage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslatedItemName) return false

        if (text != other.text) return false
        if (language != other.language) return false
        if (source != other.source) return false
        if (sourceLanguage != other.sourceLanguage) return false
        if (targetLanguage != other.targetLanguage) return false

        return true
    }

    /**
     * A null field adds 0, so two instances whose fields are all null both hash equally and
     * compare equal.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (sourceLanguage?.hashCode() ?: 0)
        result = 31 * result + (targetLanguage?.hashCode() ?: 0)
        return result
    }
}
