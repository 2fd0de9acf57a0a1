/*
 * Assembles the chat SDK's component bundle for dependency injection. The constructor stores
 * fourteen providers, and every get() call draws one value from each and passes all fourteen to a
 * new ChatSdkComponents. Nothing is cached here, so each get() builds a new bundle, and whether
 * the parts inside it are shared depends on the providers given.
 */
package com.dalveren.chat.sdk.config;

import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendChatReadyInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.model.image.ImageSize;
import com.squareup.wire.Wire;

import javax.inject.Provider;

/**
 * Implements the raw javax.inject Provider, so get() returns Object and callers must cast the
 * result to ChatSdkComponents.
 */
public final class ChatServiceProvider implements Provider {
    /**
     * Fields are declared in a different order than the constructor takes them; configProvider is
     * listed first but is the fourth constructor argument.
     */
    public final Provider<ChatNetworkUtil> configProvider;
    public final Provider<SendMarkAsReadRequestInteractor> sendMessageUseCaseProvider;
    public final Provider<SendChatReadyInteractor> syncUseCaseProvider;
    public final Provider<BizChatBadgeStore> badgeStoreProvider;
    public final Provider<ConversationStore> localStoreProvider;
    public final Provider<MessageStore> dataStoreProvider;
    public final Provider<GetChatMessagesInteractor> useCaseProvider;
    public final Provider<ImageSize> imageModelProvider;
    public final Provider<BizChatParser> mapperProvider;
    public final Provider<Wire> wireProvider;
    public final Provider<EventBusSingleton> eventBusProvider;
    public final Provider<ChatApi> apiProvider;
    public final Provider<ChatRequestSender> chatRequestSenderProvider;
    public final Provider<RequestManager> apiServiceProvider;

    @Override
    public final Object get() {
        // Arguments are passed by position in the constructor's parameter order, not field order;
        // for example, config is fourth and apiService last, and any reordering here must match
        // the ChatSdkComponents constructor. Providers are called left to right, and a throw from
        // any one aborts the whole build.
        Object obj = new ChatSdkComponents(sendMessageUseCaseProvider.get(), syncUseCaseProvider.get(), badgeStoreProvider.get(), configProvider.get(), localStoreProvider.get(), dataStoreProvider.get(), useCaseProvider.get(), imageModelProvider.get(), mapperProvider.get(), wireProvider.get(), eventBusProvider.get(), apiProvider.get(), chatRequestSenderProvider.get(), apiServiceProvider.get());
        return obj;
    }

    /**
     * Stores each provider as given with no null check, so a null provider shows up only as a
     * NullPointerException on the first get().
     */
    public ChatServiceProvider(
        Provider<SendMarkAsReadRequestInteractor> sendMessageUseCase,
        Provider<SendChatReadyInteractor> syncUseCase,
        Provider<BizChatBadgeStore> badgeStore,
        Provider<ChatNetworkUtil> config,
        Provider<ConversationStore> localStore,
        Provider<MessageStore> dataStore,
        Provider<GetChatMessagesInteractor> useCase,
        Provider<ImageSize> imageModel,
        Provider<BizChatParser> mapper,
        Provider<Wire> wire,
        Provider<EventBusSingleton> eventBus,
        Provider<ChatApi> api,
        Provider<ChatRequestSender> chatRequestSender,
        Provider<RequestManager> apiService
    ) {
        this.sendMessageUseCaseProvider = sendMessageUseCase;
        this.syncUseCaseProvider = syncUseCase;
        this.badgeStoreProvider = badgeStore;
        this.configProvider = config;
        this.localStoreProvider = localStore;
        this.dataStoreProvider = dataStore;
        this.useCaseProvider = useCase;
        this.imageModelProvider = imageModel;
        this.mapperProvider = mapper;
        this.wireProvider = wire;
        this.eventBusProvider = eventBus;
        this.apiProvider = api;
        this.chatRequestSenderProvider = chatRequestSender;
        this.apiServiceProvider = apiService;
    }
}
