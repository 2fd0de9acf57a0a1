/*
 * Stores chat message entities, which are looked up by long id and saved whole.
 */
package com.dalveren.chat.sdk;

import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;

import org.jetbrains.annotations.NotNull;

public interface MessageEntityStore {
    ChatMessageEntity findById(long id);
    
    void save(@NotNull ChatMessageEntity entity);
}
