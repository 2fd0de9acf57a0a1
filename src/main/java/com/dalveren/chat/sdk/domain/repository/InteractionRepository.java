/*
 * Contract for read and unread interactions. Two plain methods turn mark-as-read data into a
 * PageCursor and mark-as-unread data into a PageSize. Two suspend methods, seen from Java with a
 * trailing Continuation and an Object return, take send-request data for unread and read updates
 * and complete with Unit.
 */
package com.dalveren.chat.sdk.domain.repository;

import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.PageCursor;
import com.dalveren.chat.sdk.domain.interactor.PageSize;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsUnreadRequestInteractor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface InteractionRepository {
  PageCursor createPageCursor(@NotNull MarkAsReadBizChatInteractor.MarkAsReadData data);

  PageSize createPageSize(@NotNull MarkAsUnreadBizChatInteractor.MarkAsUnreadData data);

  Object persistUpdate(
      @NotNull SendMarkAsUnreadRequestInteractor.Data data,
      @NotNull Continuation<? super Unit> continuation
  );

  Object handleUpdate(
      @NotNull SendMarkAsReadRequestInteractor.Data params,
      @NotNull Continuation<? super Unit> continuation
  );
}
