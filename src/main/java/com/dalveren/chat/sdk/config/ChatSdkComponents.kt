/*
 * Gathers the chat SDK's shared pieces in one object: it creates a single-thread executor and a
 * coroutine scope, and exposes the chat API and request sender it is given.
 */
package com.dalveren.chat.sdk.config

import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.SendChatReadyInteractor
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor
import com.dalveren.chat.sdk.domain.model.image.ImageSize
import com.squareup.wire.Wire
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

class ChatSdkComponents(
    sendMarkAsReadRequestInteractor: SendMarkAsReadRequestInteractor,
    sendChatReadyInteractor: SendChatReadyInteractor,
    bizChatBadgeStore: BizChatBadgeStore,
    chatSdkNetworkUtils: ChatNetworkUtil,
    bizChatStore: ConversationStore,
    bizChatMessageStore: MessageStore,
    getChatMessagesInteractor: GetChatMessagesInteractor,
    imageConfig: ImageSize,
    bizChatParser: BizChatParser,
    wire: Wire,
    dataEventBus: EventBusSingleton,
    bizChatApi: ChatApi,
    networkManager: ChatRequestSender,
    requestManager: RequestManager,
) {
    /**
     * Runs submitted tasks one at a time on one worker thread, in the order they were submitted.
     */
    val executor = Executors.newSingleThreadExecutor()

    /**
     * Coroutine dispatcher backed by that executor, so any coroutine dispatched here shares its
     * single thread.
     */
    private val dispatcher = executor.asCoroutineDispatcher()
    /**
     * Runs on Dispatchers.IO, not on the executor; the SupervisorJob keeps one failed child from
     * cancelling the scope or its siblings.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val bizChatApi: ChatApi
    val networkManager: ChatRequestSender

    /**
     * Assigns each declared val once from the same-named parameter; the this. prefix selects the
     * property over the parameter.
     */
    init {
        this.bizChatApi = bizChatApi
        this.networkManager = networkManager
    }
}
