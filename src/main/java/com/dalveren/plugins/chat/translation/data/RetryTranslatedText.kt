/*
 * Carries one retried translation with its text, target language and source fields, all nullable
 * and null by default when Gson omits them.
 */
package com.dalveren.plugins.chat.translation.data

import com.google.gson.annotations.SerializedName

data class RetryTranslatedText(
        @SerializedName("text") val text: String? = null,
        @SerializedName("language") val language: String? = null,
        @SerializedName("source") val source: String? = null,
        @SerializedName("source_language") val sourceLang: String? = null
)
