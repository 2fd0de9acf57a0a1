package com.dalveren.addon.logger.impl.proto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonConfig

/**
 * A JSON class representing a log message which contains a message String value and associated data.
 * The data can be a plain String or a JSON object. This class holds on to either of them and converts
 * them to JSON in [toString].
 */
class LogMessage(
        @SerializedName("message")
    val message: String,
        @SerializedName("data")
    val data: Any?
) {
    /**
     * Returns null when `data` is neither null, a `JsonObject` nor a `String`, so the caller can
     * fall back to Gson.
     */
    fun toJsonObject(): JsonObject? {
        if (data == null) {
            val obj = JsonObject()
            obj.addProperty("message", message)
            return obj
        }
        if (data is JsonObject) {
            val obj = JsonObject()
            obj.addProperty("message", message)
            // Nested as an object, e.g. {"message":"m","data":{"k":1}}.
            obj.add("data", data)
            return obj
        }

        if (data is String) {
            val obj = JsonObject()
            obj.addProperty("message", message)
            // Kept as a string value, e.g. {"message":"m","data":"x"}.
            obj.addProperty("data", data)
            return obj
        }

        return null
    }

    override fun toString(): String {
        toJsonObject()?.let { obj ->
            return obj.toString()
        }
        // Used for any other `data` type, which Gson serializes by reflection.
        return JsonConfig.GSON.toJson(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogMessage) return false

        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Consistent with `equals`. A null `data` adds 0, so the hash is `31 * message.hashCode()`.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
