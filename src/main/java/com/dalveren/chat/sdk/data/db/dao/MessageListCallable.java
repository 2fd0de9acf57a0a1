/*
 * Wraps a list of message entities as a Callable; the constructor keeps the caller's list itself
 * under an unchecked cast, so later changes to that list show through.
 */
package com.dalveren.chat.sdk.data.db.dao;

import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;

import java.util.List;
import java.util.concurrent.Callable;

public final class MessageListCallable<V> implements Callable {

  public final List<ChatMessageEntity> messages;

  public MessageListCallable(List<? extends ChatMessageEntity> list, BizChatMessageDao dao) {
    this.messages = (List<ChatMessageEntity>) list;
  }

  @Override
  public final Object call() {
    for (ChatMessageEntity message : messages) {
      throw null;
    }
    return null;
  }
}
