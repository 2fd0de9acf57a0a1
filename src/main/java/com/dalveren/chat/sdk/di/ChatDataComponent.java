/*
 * Dependency component contract, extending ChatSdkComponent, that hands out the chat API, the
 * message store, a list cache, interactors, repositories, feature stores and the sticky banner
 * loader. Each accessor is marked @NotNull, so an implementation must return a non-null instance
 * from every one of them.
 */
package com.dalveren.chat.sdk.di;

import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;
import com.dalveren.chat.sdk.domain.interactor.GetConvMsgStatusInteractor;
import com.dalveren.chat.sdk.domain.interactor.SearchInSpecificChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;
import com.dalveren.chat.sdk.domain.repository.ChatRepository;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;
import com.dalveren.chat.sdk.stickybanner.StickyBannerLoader;
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache;

import org.jetbrains.annotations.NotNull;

public interface ChatDataComponent extends ChatSdkComponent {
  @NotNull
  ChatApi getApi();

  @NotNull
  MessageStore getLocalStore();

  @NotNull
  LongListCache getCellUtils();

  /**
   * The return type, not the accessor name, identifies each dependency; for example, this one
   * yields an UpdateLastMessageInteractor.
   */
  @NotNull
  UpdateLastMessageInteractor getSyncInteractor();

  @NotNull
  SearchInSpecificChatInteractor getChatInteractor();

  @NotNull
  GetConvMsgStatusInteractor getNoticeInteractor();

  @NotNull
  ChatRepository getChatRepository();

  @NotNull
  MessageRepository getMessageRepository();

  @NotNull
  InteractionRepository getInteractionRepository();

  @NotNull
  BizChatSpxPayInAdvanceStore getPayInAdvanceStore();

  @NotNull
  BizChatBadgeStore getBadgeStore();

  @NotNull
  StickyBannerLoader getStickyBannerManager();
}
