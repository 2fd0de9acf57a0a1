/*
 * Contract for chat message data, looked up by conversation type and ID, by user ID or by message
 * ID. loadMessages and deleteMessages are suspend functions that complete through their
 * Continuation, while the other methods return their results directly.
 */
package com.dalveren.chat.sdk.domain.repository;

import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;
import com.dalveren.chat.sdk.domain.model.BizChatInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface MessageRepository {
    Object loadMessages(int convType, long convId, @NotNull Continuation<? super BizChatInfo> continuation);

    BizChatInfo getMessage(long userId);

    BizChatEntity getMessageEntity(long msgId);

    Unit updateMessageStatus(long userId, long msgId, long messageStatus);

    Object deleteMessages(@NotNull Continuation<? super Unit> continuation);
}
