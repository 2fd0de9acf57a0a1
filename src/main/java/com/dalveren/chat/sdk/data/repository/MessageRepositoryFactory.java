/*
 * Builds a MessageRepositoryImpl from eight injected providers and serves as a javax.inject
 * Provider for it. The constructor only keeps the providers. Each get() call resolves every
 * dependency afresh and returns a new repository, so sharing between instances comes only from how
 * the supplied providers are scoped. Both conversation and message stores, two mappers, an image
 * size, a request sender, a request manager and an interactor flow into the repository in one
 * fixed order.
 */
package com.dalveren.chat.sdk.data.repository;

import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.mapper.BizChatMapper;
import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.domain.interactor.ProcessScamDataInteractor;
import com.dalveren.chat.sdk.domain.model.image.ImageSize;

import javax.inject.Provider;

public final class MessageRepositoryFactory implements Provider<MessageRepositoryImpl> {
  public final Provider<RequestManager> apiProvider;

  public final Provider<ConversationStore> chatStoreProvider;

  public final Provider<ChatRequestSender> configProvider;

  public final Provider<BizChatMapper> entityMapperProvider;

  public final Provider<BizChatParser> mapperProvider;

  public final Provider<ImageSize> imageModelProvider;

  public final Provider<ProcessScamDataInteractor> interactorProvider;

  public final Provider<MessageStore> messageStoreProvider;

  /**
   * Every provider is stored as given and none is called here. A failure in resolving a dependency
   * therefore surfaces on the first get(), not when the factory is built.
   */
  public MessageRepositoryFactory(Provider<ConversationStore> chatStoreProvider,
      Provider<MessageStore> messageStoreProvider, Provider<BizChatMapper> entityMapperProvider,
      Provider<BizChatParser> mapperProvider, Provider<ImageSize> imageModelProvider,
      Provider<ChatRequestSender> configProvider, Provider<RequestManager> apiProvider,
      Provider<ProcessScamDataInteractor> interactorProvider) {
    this.chatStoreProvider = chatStoreProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.entityMapperProvider = entityMapperProvider;
    this.mapperProvider = mapperProvider;
    this.imageModelProvider = imageModelProvider;
    this.configProvider = configProvider;
    this.apiProvider = apiProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // The providers are called left to right. An exception from one aborts construction before the
    // later ones run, and no partially built repository escapes.
    return new MessageRepositoryImpl(chatStoreProvider.get(), messageStoreProvider.get(), entityMapperProvider.get(), mapperProvider.get(), imageModelProvider.get(), configProvider.get(), apiProvider.get(), interactorProvider.get());
  }
}
