/*
 * Asks the retry translation handler to translate one message again and maps the reply to a page
 * load request keyed by that message id. The convenience execute reorders its arguments into
 * Params and delegates to the inherited execute, which returns a Result. onExecute builds a
 * message key from the message, biz and conversation ids. It then looks for a non-empty
 * translation in the target language, falling back to the original text when the only entry's
 * source language already equals the target.
 */
package com.dalveren.chat.sdk.domain.interactor

import android.text.TextUtils
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.plugins.chat.translation.data.MessageKey
import com.dalveren.plugins.chat.translation.data.RetryTranslatedText
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler
import kotlinx.coroutines.CoroutineDispatcher

class RetryBizChatTranslationInteractor(
    private val retryTranslationApiHandler: RetryTranslationApiHandler,
    private val messageStore: MessageStore,
    ioDispatcher: CoroutineDispatcher,
) : BaseCoroutineInteractor<RetryBizChatTranslationInteractor.Params, LoadPageRequest>(
    ioDispatcher
) {
    suspend fun execute(
        messageId: Long,
        bizId: Int,
        conversationId: Long,
        targetLanguage: String?
    ): Result<LoadPageRequest> = execute(Params(messageId, targetLanguage, bizId, conversationId))

    class Params(
        val messageId: Long,
        val targetLanguage: String?,
        val bizId: Int,
        val conversationId: Long,
    ) : Params2(false)

    override suspend fun onExecute(params: Params): LoadPageRequest {
        val messageId = params.messageId.toString()
        val bizId = params.bizId
        val conversationId = params.conversationId.toString()
        val messageKey = MessageKey(messageId, bizId, conversationId)

        val result = retryTranslationApiHandler.executeSuspending(messageKey)
        // A null result, data or content collapses to an empty list, leaving firstText null.
        val translatedTexts = result?.data?.textMsgContent?.translatedTexts ?: emptyList()
        val firstText = translatedTexts.firstOrNull()
        var translatedText: RetryTranslatedText? = null
        // With no target language neither the search nor the fallback below runs.
        if (params.targetLanguage != null) {
            translatedText = translatedTexts.firstOrNull {
                it.language == params.targetLanguage && !TextUtils.isEmpty(it.text)
            }
        }

        // a single entry whose source language already is the target language:
        // use the original text as the translation
        if (translatedTexts.size == 1 && translatedText == null
            && params.targetLanguage != null && firstText != null && firstText.sourceLang == params.targetLanguage
        ) {
            // A missing original text becomes an empty string.
            val originalText = result?.data?.textMsgContent?.text ?: ""
            translatedText =
                RetryTranslatedText(text = originalText, language = params.targetLanguage)
        }

        // translatedText can only be set from a non-empty list, so an empty list gives NewerPage
        // and any entry, matching or not, gives OlderPage.
        return if (firstText == null && translatedText == null) {
            LoadPageRequest.NewerPage(params.messageId)
        } else {
            LoadPageRequest.OlderPage(params.messageId)
        }
    }
}
