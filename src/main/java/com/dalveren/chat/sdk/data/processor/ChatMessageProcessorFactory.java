/*
 * Builds a new ChatMessageProcessor, the type ChatEventProcessorFactory expects for its
 * sessionCache field, from six typed providers. The constructor only stores them, and each get()
 * resolves every provider once, in field order. Several field names do not match the types they
 * hold, so check the generic type rather than the name.
 */
package com.dalveren.chat.sdk.data.processor;

import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.utils.BizChatDependencies;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ChatMessageProcessorFactory implements Provider {

    public final Provider<EventBusSingleton> sessionCache;

    public final Provider<Wire> api;

    public final Provider<RequestManager> methodHandler;

    public final Provider<ChatRequestSender> processorExecutor;

    /**
     * Despite its name, this field supplies GetChatMessagesInteractor, not a conversation store.
     */
    public final Provider<GetChatMessagesInteractor> conversationStore;

    public final Provider<BizChatDependencies> chatContext;

    public ChatMessageProcessorFactory(Provider<EventBusSingleton> sessionCache,
            Provider<Wire> api,
            Provider<RequestManager> methodHandler,
            Provider<ChatRequestSender> processorExecutor,
            Provider<GetChatMessagesInteractor> conversationStore,
            Provider<BizChatDependencies> chatContext) {
        this.sessionCache = sessionCache;
        this.api = api;
        this.methodHandler = methodHandler;
        this.processorExecutor = processorExecutor;
        this.conversationStore = conversationStore;
        this.chatContext = chatContext;
    }

    @Override
    public final Object get() {
        // The argument order mirrors the field order: event bus, Wire, RequestManager,
        // ChatRequestSender, GetChatMessagesInteractor, then BizChatDependencies. The
        // ChatMessageProcessor constructor must accept them in exactly that order.
        return new ChatMessageProcessor(
                this.sessionCache.get(),
                this.api.get(),
                this.methodHandler.get(),
                this.processorExecutor.get(),
                this.conversationStore.get(),
                this.chatContext.get()
        );
    }
}
