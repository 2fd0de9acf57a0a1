/*
 * Prepares a chat room's opening data. It first loads local messages around a jump target, then
 * fetches shortcut texts for the business, then stores both in the seen-ids cache as a Loaded
 * result and returns them together. The cache and the return value therefore hold the same result
 * and shortcut objects. A null from either sub-call's getOrNull is replaced by an empty default,
 * so the method still completes.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.data.BizChatResult
import com.dalveren.chat.sdk.domain.data.SeenIdsCache
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor.LocalChatMessagesParams
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor.LocalChatMessagesResult
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageContent
import com.dalveren.chat.sdk.ui.chatroom.model.ChatRoomMessageState
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The suppression covers the cast to List<String>, whose element type can't be checked at runtime
 * because of erasure.
 */
@Suppress("UNCHECKED_CAST")
class InitChatDataInteractor(
    dispatcher: CoroutineDispatcher,
    private val chatSessionCache: SeenIdsCache,
    private val getLocalChatMessagesInteractor: GetLocalChatMessagesInteractor,
    private val getChatShortcuts: GetShortcutItemsInteractor,
    private val bizChatRepository: MessageRepository
) : BaseCoroutineInteractor<
        InitChatDataInteractor.InitChatDataParams, InitChatDataInteractor.InitChatDataResult
        >(dispatcher) {

    override suspend fun onExecute(params: InitChatDataParams): InitChatDataResult {
        // The state built from the jump id supplies the anchor message id and the newer and older
        // limits for the query.
        val state = ChatRoomMessageState(params.jumpMessageId)
        var result =
            (
                    getLocalChatMessagesInteractor.execute(
                        LocalChatMessagesParams(
                            params.bizId,
                            params.convId,
                            state.anchorMessageId,
                            (bizChatRepository.getMessage(params.convId) as BizChatInfo?)?.startMsgTimestamp
                                ?: 0,
                            state.newerLimit,
                            state.olderLimit,
                            true,
                            true
                        )
                    )
                    ).getOrNull().run {
                    // A null load result falls back to an empty message list with forMessageId -1,
                    // no more messages either way, and both flags true.
                    this as LocalChatMessagesResult?
                } ?: LocalChatMessagesResult(
                        listOf(),
                        hasMoreNewerMessage = false,
                        hasMoreOlderMessage = false,
                        forMessageId = -1,
                        makeRequest = true,
                        doPostProcess = true
                    )
        // Each shortcut string is wrapped as TextContent, and a null result gives an empty list.
        val shortcutItems = getChatShortcuts.execute(GetShortcutItemsInteractor.Data(params.bizId)).getOrNull()?.run {
            this as List<String>
        }?.map { ChatMessageContent.TextContent(it) } ?: listOf()
        // The cached entry records the jump id alongside exactly the result and shortcuts returned
        // below.
        chatSessionCache.store =
            BizChatResult.Loaded(params.jumpMessageId, result, shortcutItems)
        return InitChatDataResult(result, shortcutItems)
    }

    data class InitChatDataParams(val bizId: Int, val convId: Long, val jumpMessageId: Long) :
        BaseCoroutineInteractor.Params2() {
        override fun toString(): String = "Data(bizId=$bizId, convId=$convId, jumpMessageId=$jumpMessageId)"
    }

    data class InitChatDataResult(
        val localMessagesResult: LocalChatMessagesResult,
        val shortcuts: List<ChatMessageContent.TextContent>
    ) {
        override fun toString(): String = "Result(localMessagesResult=$localMessagesResult, shortcuts=$shortcuts)"
    }
}
