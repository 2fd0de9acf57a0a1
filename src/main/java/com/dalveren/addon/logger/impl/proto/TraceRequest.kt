/*
 * Wraps an optional trace string, renders it as a one-field JSON object under the "trace" key, and
 * compares by that string alone.
 */
package com.dalveren.addon.logger.impl.proto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal class TraceRequest(@SerializedName("trace") private val trace: String?) {
    override fun toString(): String {
        JsonObject().addProperty("trace", trace)
        val obj = JsonObject()
        obj.addProperty("trace", trace)
        return obj.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceRequest) return false

        if (trace != other.trace) return false

        return true
    }

    /**
     * Matches equals: two null traces are equal and both hash to 0.
     */
    override fun hashCode(): Int {
        return trace?.hashCode() ?: 0
    }
}
