/*
 * Base for every request and response message, with JSON conversion from JsonModel; DEFAULT is one
 * shared empty message.
 */
package com.dalveren.addon.bcaflazz.proto

import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonModel

open class BcaMessage : JsonModel() {
    /**
     * Data-class subclasses generate their own toString, so only plain subclasses print as JSON.
     */
    override fun toString(): String {
        return toJson()
    }

    companion object {
        // Serializes to an empty JSON object.
        val DEFAULT: BcaMessage = object : BcaMessage() {
            override fun toJson(): String {
                return JsonObject().toString()
            }

            override fun toJsonObject(): JsonObject {
                return JsonObject()
            }
        }
    }
}
