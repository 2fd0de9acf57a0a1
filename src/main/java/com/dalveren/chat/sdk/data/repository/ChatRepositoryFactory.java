/*
 * Builds a BizChatRepositoryImpl from eight injected providers and is itself a javax.inject
 * Provider, so a dependency graph can ask it for repositories on demand. The constructor only
 * stores the providers. Nothing is resolved until get() runs, and each get() call queries all
 * eight providers again and constructs a new repository. Whether the stores and APIs are shared
 * between repositories therefore depends on how each supplied provider is scoped.
 */
package com.dalveren.chat.sdk.data.repository;

import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.GroupStore;
import com.dalveren.chat.sdk.di.ChatComponent;
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback;

import java.util.Set;

import javax.inject.Provider;

public final class ChatRepositoryFactory implements Provider<BizChatRepositoryImpl> {
  public final Provider<RequestManager> apiProvider;

  public final Provider<GroupStore> chatStoreProvider;

  public final Provider<ChatRequestSender> configProvider;

  public final Provider<BizChatBadgeStore> badgeStoreProvider;

  public final Provider<Set<Integer>> blockedUserIdsProvider;

  public final Provider<ConversationStore> messageStoreProvider;

  public final Provider<ChatApi> syncApiProvider;

  public final Provider<BizChatCallback> bizChatProvider;

  /**
   * The last parameter is declared as ChatComponent.BizChatApiProvider but is stored in a
   * Provider<BizChatCallback> field. That assignment compiles only because the type is assignable
   * to that provider type.
   */
  public ChatRepositoryFactory(Provider<GroupStore> chatStoreProvider,
      Provider<ConversationStore> messageStoreProvider,
      Provider<BizChatBadgeStore> badgeStoreProvider,
      Provider<Set<Integer>> blockedUserIdsProvider, Provider<RequestManager> apiProvider,
      Provider<ChatRequestSender> configProvider,
      Provider<ChatApi> syncApiProvider,
      ChatComponent.BizChatApiProvider bizChatProvider) {
    this.chatStoreProvider = chatStoreProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.badgeStoreProvider = badgeStoreProvider;
    this.blockedUserIdsProvider = blockedUserIdsProvider;
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
    this.syncApiProvider = syncApiProvider;
    this.bizChatProvider = bizChatProvider;
  }

  @Override
  public BizChatRepositoryImpl get() {
    // The providers are queried left to right in this order. If one throws, construction stops and
    // the providers after it are never called. Each argument has a distinct type, so the compiler
    // catches an argument placed in the wrong position.
    return new BizChatRepositoryImpl(chatStoreProvider.get(), messageStoreProvider.get(), badgeStoreProvider.get(), blockedUserIdsProvider.get(), apiProvider.get(), configProvider.get(), syncApiProvider.get(), bizChatProvider.get());
  }
}
