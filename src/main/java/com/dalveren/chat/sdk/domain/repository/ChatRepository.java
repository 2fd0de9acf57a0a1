/*
 * Repository contract for chat conversations and messages. Methods that take a Continuation are
 * Kotlin suspend functions as seen from Java: they return Object, which is either the result
 * itself or the coroutine suspension marker, and the real value is delivered through the
 * continuation. listConversations, findMessage and sendMessage return their results directly. Each
 * parameter type is a nested class of an interactor.
 */
package com.dalveren.chat.sdk.domain.repository;

import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMessageReadInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendTextMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.SyncConversationInteractor;
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;
import com.dalveren.plugins.chatinterface.cleanup.MessageCleanupRuleData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ChatRepository {
  /**
   * Returns a raw ArrayList, so the compiler does not check its element type.
   */
  ArrayList listConversations(@NotNull SendMessageReadInteractor.MessageReadParams params);

  /**
   * Completes with an Integer through the continuation.
   */
  Object cleanupMessages(
      long lastFetchTimestamp,
      @NotNull MessageCleanupRuleData rule,
      @NotNull Continuation<? super Integer> continuation
  );

  ChatRoomMessage findMessage(@NotNull String requestId);

  ChatRoomMessage sendMessage(@NotNull SendTextMessageInteractor.Data request);

  Object markConversationRead(int convType, long convId, @NotNull Continuation<? super Unit> continuation);

  /**
   * Completes with a String through the continuation.
   */
  Object fetchToken(
      @NotNull SyncConversationInteractor.Data data,
      @NotNull Continuation<? super String> continuation
  );

  Object fetchConversations(
      @NotNull GetChatMessagesInteractor.Data data,
      @NotNull Continuation<? super Unit> continuation
  );

  /**
   * Completes with a LocalChatMessagesResult built from the given LocalChatMessagesParams.
   */
  Object fetchMessageResult(
      @NotNull GetLocalChatMessagesInteractor.LocalChatMessagesParams options,
      @NotNull Continuation<? super GetLocalChatMessagesInteractor.LocalChatMessagesResult> continuation
  );
}
