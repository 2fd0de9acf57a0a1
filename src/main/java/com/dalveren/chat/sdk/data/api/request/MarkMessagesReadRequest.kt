/*
 * Request to mark messages read.
 */
package com.dalveren.chat.sdk.data.api.request

/**
 * Holds message ids and a reassignable map from string keys to string lists.
 */
class MarkMessagesReadRequest(
    val messageIds: List<Long>,
    var conversationMessages: Map<String, List<String>>

) : BaseRequest()
