/*
 * Builds a BizChatController on each get call from eight injected providers, one per controller
 * dependency, asked in a fixed order. The Logger2 module is kept as a field, but get does not read
 * it.
 */
package com.dalveren.chat.sdk.di.module

import com.dalveren.chat.sdk.BizChatController
import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.GroupStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import com.dalveren.sz.picuploadsdk.Logger2
import javax.inject.Provider

/**
 * Declared as Provider<Any>, yet get narrows its return type to BizChatController, so callers
 * typed on this class get the controller without a cast.
 */
class BizChatProvider(
    @JvmField val module: Logger2,
    @JvmField val bizChatStore: Provider<ConversationStore>,
    @JvmField val bizChatMessageStore: Provider<MessageStore>,
    @JvmField val bizChatParticipantStore: Provider<GroupStore>,
    @JvmField val bizChatApi: Provider<ChatApi>,
    @JvmField val dataStore: Provider<ChatCipher>,
    @JvmField val networkManager: Provider<ChatRequestSender>,
    @JvmField val requestManager: Provider<RequestManager>,
    @JvmField val bizChatProvider: Provider<BizChatCallback>
) :
    Provider<Any> {
    /**
     * Nothing is cached, so two calls give two distinct controllers, each built from whatever the
     * providers return at that time.
     */
    override fun get(): BizChatController {
        // All eight providers are resolved on every call, in this order. If one throws, the
        // providers after it are never asked. The argument order must match BizChatController's
        // parameters.
        return BizChatController(
            bizChatStore.get(),
            bizChatMessageStore.get(),
            bizChatParticipantStore.get(),
            bizChatApi.get(),
            dataStore.get(),
            networkManager.get(),
            requestManager.get(),
            bizChatProvider.get()
        )
    }
}
