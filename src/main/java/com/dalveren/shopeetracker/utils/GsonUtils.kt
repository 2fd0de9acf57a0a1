package com.dalveren.shopeetracker.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * The tracker's Gson and JSON helpers.
 */
object GsonUtils {

    @JvmField
    val gson: Gson = Gson()

    private val gsonWithNulls: Gson = GsonBuilder().serializeNulls().create()

    /** JSON of the value; with serializeNulls, null fields are written too. */
    @JvmStatic
    fun toJson(value: Any?, serializeNulls: Boolean): String {
        return if (serializeNulls) gsonWithNulls.toJson(value) else gson.toJson(value)
    }

    /** The parsed JSON, or null when the text does not parse. */
    @JvmStatic
    fun fromString(json: String?): JsonElement? {
        return try {
            fromStringWithoutCatch(json)
        } catch (e: Exception) {
            null
        }
    }

    /** The parsed JSON; throws when the text does not parse. */
    @JvmStatic
    fun fromStringWithoutCatch(json: String?): JsonElement {
        return JsonParser.parseString(json)
    }
}
