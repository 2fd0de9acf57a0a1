/*
 * Exposes the given ChatApi as bizChatApi.
 */
package com.dalveren.chat.sdk.data.api.request

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.processor.SendChatProcessor

/**
 * The processor and request manager are plain constructor parameters, not properties.
 */
class BizChatApiHolder(
    val bizChatApi: ChatApi,
    sendChatProcessor: SendChatProcessor,
    requestManager: RequestManager,
)
