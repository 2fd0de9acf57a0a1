/*
 * Declares a q subclass that receives an event bus, message and conversation stores, a callback, a
 * Wire, a request manager and helpers, keeping only the callback as a property.
 */
package com.dalveren.chat.sdk.data.processor

import androidx.transition.q
import com.dalveren.sdk.modules.chat.ChatSdkCallback
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.data.utils.BizChatDependencies
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.squareup.wire.Wire

internal class ChatSdkCallbackProcessor constructor(
    dataEventBus: EventBusSingleton,
    bizChatMessageStore: MessageStore,
    bizChatStore: ConversationStore,
    val chatSdkCallback: ChatSdkCallback,
    wire: Wire,
    requestManager: RequestManager,
    bizChatMessageProcessorHelper: BizChatDependencies,
): q() {

    /**
     * ChatProcessorRegistry files this processor under 73.
     */
    val messageType: Int = 73

}
