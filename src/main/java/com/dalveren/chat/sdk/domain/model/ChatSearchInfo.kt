/*
 * Pairs whether a search is active with its optional cursor and compares both in equals and
 * hashCode. The cursor is a data class, so cursors with equal field values compare equal.
 */
package com.dalveren.chat.sdk.domain.model

class ChatSearchInfo {
    var isSearching = false
    var cursor: ChatSearchCursor? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatSearchInfo) return false

        if (isSearching != other.isSearching) return false
        if (cursor != other.cursor) return false

        return true
    }

    /**
     * Both fields are var, so the hash changes whenever either one is reassigned.
     */
    override fun hashCode(): Int {
        var result = if (isSearching) 1 else 0
        result = 31 * result + (cursor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatSearchInfo(isSearching=$isSearching, cursor=$cursor)"
    }
}
