/*
 * Merges retried translations into a chat text by rebuilding its ChatTextInfo and the affected
 * ChatTextTranslated entries through their builders.
 */
package com.dalveren.plugins.chat.translation.utils

import com.dalveren.plugins.chat.translation.data.RetryTranslatedText
import com.dalveren.protocol.shop.ChatTextInfo
import com.dalveren.protocol.shop.ChatTextTranslated

object ChatTextTranslationUtils {

    /**
     * A null argument leaves that part of textInfo as it was; the primary translation and the
     * per-language list are updated independently.
     */
    fun applyTranslation(
            textInfo: ChatTextInfo,
            translatedText: RetryTranslatedText?,
            translatedLocaleTextList: RetryTranslatedText?
    ): ChatTextInfo {
        val updatedTextInfo = ChatTextInfo.Builder(textInfo)
        val originalTranslation = textInfo.translated_text
        if (translatedText != null) {
            updatedTextInfo.translated_text(applyTranslatedItem(originalTranslation, translatedText))
        }
        val otherLanguageTranslations = textInfo.other_languages_text ?: emptyList()
        if (translatedLocaleTextList != null) {
            updatedTextInfo.other_languages_text(
                    otherLanguageTranslations.map {
                        // Only entries whose target_language equals the retry's language are
                        // replaced, and every match is replaced if there are several; e.g. a retry
                        // in "de" over entries fr and de keeps fr and rewrites de. A missing list
                        // counts as empty.
                        if (it.target_language == translatedLocaleTextList.language) {
                            applyTranslatedItem(it, translatedLocaleTextList)
                        } else {
                            it
                        }
                    }
            )
        }
        return updatedTextInfo.build()
    }


    /**
     * Takes source_language from the retry's source field, and translated_language and
     * translated_text from its language and text.
     */
    private fun applyTranslatedItem(
            originalTranslation: ChatTextTranslated,
            translatedText: RetryTranslatedText
    ) = ChatTextTranslated.Builder(originalTranslation)
            .source_language(translatedText.source)
            .translated_language(translatedText.language)
            .translated_text(translatedText.text).build()

}
