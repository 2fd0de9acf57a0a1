/*
 * Contract for models that can produce an SdkChatMessage through toChatMessage().
 */
package com.dalveren.chat.sdk.domain.model;

import com.dalveren.sdk.modules.chat.SdkChatMessage;

public interface ChatMessageConvertible {
    SdkChatMessage toChatMessage();
}
