/*
 * Assembles a ChatProcessorRegistry from five caller-supplied providers plus one fixed default
 * provider, and each get() resolves all six and passes them in field order. The field types match
 * the objects built by sibling factories, for example ChatMessageProcessorFactory and
 * ChatSyncProcessorFactory.
 */
package com.dalveren.chat.sdk.data.processor;

import javax.inject.Provider;

public final class ChatEventProcessorFactory implements Provider {

    public final Provider<ChatMessageProcessor> sessionCache;

    public final Provider<ChatSdkCallbackProcessor> gson;

    public final Provider<NotificationProcessor> processorExecutor;

    public final Provider<BizChatArrivedProcessor> methodHandler;

    public final Provider<SendChatProcessor> conversationStore;

    public final Provider<ProcessorDefaults> defaultProcessorProvider;

    /**
     * The parameters are raw Providers, so their element types are not checked here. A provider of
     * the wrong type surfaces as a ClassCastException in get(), not at construction.
     */
    public ChatEventProcessorFactory(
            Provider sessionCache,
            Provider gson,
            Provider processorExecutor,
            Provider methodHandler,
            Provider conversationStore) {
        // The sixth provider is always the shared DefaultProcessorProvider singleton, so it cannot
        // be replaced through this constructor.
        DefaultProcessorProvider defaults = DefaultProcessorProvider.INSTANCE;
        this.sessionCache = sessionCache;
        this.gson = gson;
        this.processorExecutor = processorExecutor;
        this.methodHandler = methodHandler;
        this.conversationStore = conversationStore;
        this.defaultProcessorProvider = defaults;
    }

    @Override
    public final Object get() {
        return new ChatProcessorRegistry(
                sessionCache.get(),
                gson.get(),
                processorExecutor.get(),
                methodHandler.get(),
                conversationStore.get(),
                defaultProcessorProvider.get()
        );
    }
}
