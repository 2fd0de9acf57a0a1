package com.dalveren.react.sdk.util

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The JSON reader of the React bridge modules: requests come from JavaScript as JSON text and
 * are read into the modules' request classes. A parse error is thrown to the caller, the JSON
 * text "null" (or no text) gives null.
 */
object BridgeJsonUtils {

    @JvmField
    val GSON: Gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = GSON.fromJson(json, clazz)

    /** A count as the bridge's JSON value: {"count": count}. */
    fun wrapCount(count: Int): JsonObject = JsonObject().apply { addProperty("count", count) }
}
