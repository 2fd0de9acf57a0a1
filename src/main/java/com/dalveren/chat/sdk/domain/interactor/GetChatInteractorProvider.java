/*
 * Provider that assembles an UpdateLastMessageInteractor from five injected providers: a coroutine
 * dispatcher, a RequestManager, a ChatRequestSender, a ConversationStore and a MessageStore. Each
 * get() call asks every provider for its current value and passes the values to the constructor in
 * that order. Whether these dependencies are shared therefore depends on how the injected
 * providers are scoped.
 */
package com.dalveren.chat.sdk.domain.interactor;

import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

final public class GetChatInteractorProvider implements Provider {
    public final Provider<CoroutineDispatcher> dispatcher;

    public final Provider<RequestManager> api;

    public final Provider<ChatRequestSender> config;

    public final Provider<ConversationStore> localCache;

    public final Provider<MessageStore> store;

    @Override
    public final Object get() {
        return new UpdateLastMessageInteractor(dispatcher.get(), api.get(), config.get(), localCache.get(), store.get());
    }

    /**
     * Only stores the providers, so no dependency is resolved until get() is called.
     */
    public GetChatInteractorProvider(Provider<CoroutineDispatcher> dispatcher, Provider<RequestManager> api, Provider<ChatRequestSender> config, Provider<ConversationStore> localCache, Provider<MessageStore> store) {
        this.dispatcher = dispatcher;
        this.api = api;
        this.config = config;
        this.localCache = localCache;
        this.store = store;
    }

}
