package com.dalveren.chat.sdk.domain.model

/**
 * Chat highlight info
 *
 * @param keyword highlight keyword
 * @param highlightMessageIds where the highlighted messages are located
 * @param focusMessageId id of the highlighted message in focus
 */
data class ChatHighlightInfo(
    val keyword: String,
    val highlightMessageIds: List<Long>,
    var focusMessageId: Long
) {

    /**
     * List ids compare by contents and order. focusMessageId is mutable, so the hash changes when
     * focus moves.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatHighlightInfo) return false

        if (keyword != other.keyword) return false
        if (highlightMessageIds != other.highlightMessageIds) return false
        if (focusMessageId != other.focusMessageId) return false

        return true
    }

    /**
     * Must hash exactly the fields compared in equals.
     */
    override fun hashCode(): Int {
        var result = keyword.hashCode()
        result = 31 * result + highlightMessageIds.hashCode()
        result = 31 * result + focusMessageId.hashCode()
        return result
    }
}
