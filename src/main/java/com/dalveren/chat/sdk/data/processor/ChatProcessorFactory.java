/*
 * Builds a new ChatSdkCallbackProcessor from seven typed providers, covering an event bus, message
 * and conversation stores, a ChatSdkCallback, Wire, a RequestManager and BizChatDependencies. This
 * is the type ChatEventProcessorFactory expects for its gson field. The constructor only stores
 * the providers, and get() resolves each of them once per call, in field order.
 */
package com.dalveren.chat.sdk.data.processor;

import com.dalveren.sdk.modules.chat.ChatSdkCallback;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.data.utils.BizChatDependencies;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ChatProcessorFactory implements Provider {

    public final Provider<EventBusSingleton> sessionCache;

    /**
     * Despite the field name gson, this supplies the MessageStore.
     */
    public final Provider<MessageStore> gson;

    public final Provider<ConversationStore> processorExecutor;

    public final Provider<ChatSdkCallback> methodHandler;

    /**
     * This holds the Wire provider. The ConversationStore comes from the field named
     * processorExecutor instead.
     */
    public final Provider<Wire> conversationStore;

    public final Provider<RequestManager> api;

    public final Provider<BizChatDependencies> chatContext;

    public ChatProcessorFactory(
            Provider<EventBusSingleton> sessionCache,
            Provider<MessageStore> gson, Provider<ConversationStore> processorExecutor,
            Provider<ChatSdkCallback> methodHandler, Provider<Wire> conversationStore,
            Provider<RequestManager> api, Provider<BizChatDependencies> chatContext) {
        this.sessionCache = sessionCache;
        this.gson = gson;
        this.processorExecutor = processorExecutor;
        this.methodHandler = methodHandler;
        this.conversationStore = conversationStore;
        this.api = api;
        this.chatContext = chatContext;
    }

    @Override
    public final Object get() {
        // There are seven arguments, in field order. Adding a dependency means adding a field, a
        // parameter, an assignment and an argument, all at the same position.
        return new ChatSdkCallbackProcessor(
                this.sessionCache.get(),
                this.gson.get(),
                this.processorExecutor.get(),
                this.methodHandler.get(),
                this.conversationStore.get(),
                this.api.get(),
                this.chatContext.get()
        );
    }
}
