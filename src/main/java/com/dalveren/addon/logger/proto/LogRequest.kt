/*
 * Holds the tag and JSON data of a web log call. Both setters are private, so code outside the
 * class cannot assign them, and a key that is absent leaves its field null.
 */
package com.dalveren.addon.logger.proto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LogRequest {

    @SerializedName(value = "tag")
    var tag: String? = null
        private set

    @SerializedName(value = "data")
    var data: JsonObject? = null
        private set

    override fun toString(): String {
        return "LogRequest(" +
            "tag=" + tag +
            ", data=" + data +
            ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogRequest) return false

        if (tag != other.tag) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines the tag and data hashes with the usual multiplier of 31; a null part counts as 0,
     * matching equals, which compares both fields.
     */
    override fun hashCode(): Int {
        var result = tag?.hashCode() ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
