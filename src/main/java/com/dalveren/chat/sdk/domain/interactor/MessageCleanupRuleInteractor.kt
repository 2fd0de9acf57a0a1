package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import com.dalveren.plugins.chatinterface.cleanup.MessageCleanupRuleData
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Applies a biz's message clean-up rules to the local store: each rule deletes the messages it
 * matches that are older than the last fetch. Answers how many messages were deleted.
 */
class MessageCleanupRuleInteractor(
    dispatcher: CoroutineDispatcher,
    private val chatListener: ChatListener,
    private val messageRepository: MessageRepository,
    private val chatRepository: ChatRepository,
    private val updateLastMessageInteractor: UpdateLastMessageInteractor
) : BaseCoroutineInteractor<MessageCleanupRuleInteractor.Data, Int>(dispatcher) {

    data class Data(
        val lastFetchTimestamp: Long,
        val rules: List<MessageCleanupRuleData?>?
    ) : Params2(true)

    override suspend fun onExecute(params: Data): Int {
        var deleted = 0
        params.rules?.forEach { rule ->
            if (rule != null) {
                deleted += chatRepository.cleanupMessages(params.lastFetchTimestamp, rule) ?: 0
            }
        }
        return deleted
    }
}
