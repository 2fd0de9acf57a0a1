/*
 * Wraps a message store and a session cache as plain constructor parameters, so the class exposes
 * neither as a property.
 */
package com.dalveren.chat.sdk.data.utils

import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder

class BizChatDependencies(
    bizChatMessageStore: MessageStore,
    bizChatAppSessionCache: ConcurrentSetHolder
)
