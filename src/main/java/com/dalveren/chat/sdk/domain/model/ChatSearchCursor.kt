package com.dalveren.chat.sdk.domain.model

/**
 * Paging state of a keyword message search; the match list, the offset and the more flag can be
 * reassigned.
 */
data class ChatSearchCursor(
    val keyword: String = "",
    var matchedMessageIds: List<Long> = listOf(),
    val totalMatched: Int = 0,
    var nextOffset: String? = null,
    var hasMore: Boolean = false
)
