/*
 * Holds the chat API, cipher, request sender and callback, along with a coroutine scope for
 * background chat work. The store and request manager arguments are not kept, because they are
 * plain constructor parameters and no initializer uses them.
 */
package com.dalveren.chat.sdk

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.GroupStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class BizChatController(
    bizChatStore: ConversationStore,
    bizChatMessageStore: MessageStore,
    bizChatParticipantStore: GroupStore,
    val bizChatApi: ChatApi,
    val dataStore: ChatCipher,
    val networkManager: ChatRequestSender,
    requestManager: RequestManager,
    val bizChatProvider: BizChatCallback
) {
    /**
     * Receives failures that coroutines launched in scope leave uncaught and prints their stack
     * trace instead of passing them on.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            val bizIds = ChatSdkHelper.enabledBizIds
            throwable.printStackTrace()
        }

    /**
     * SupervisorJob lets one child coroutine fail without cancelling the scope or its siblings,
     * and all work runs on the IO dispatcher.
     */
    val scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
}
