package com.dalveren.react.sdkv2.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON of the React bridge modules (sdk v2): requests from JavaScript are read into the
 * modules' request classes and results are written back as JSON text. A parse error is thrown
 * to the caller; the JSON text "null" (or no text) reads as null.
 */
object JsonUtil2 {

    @JvmField
    val GSON: Gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = GSON.fromJson(json, clazz)

    /** Reads the JSON into the type the caller expects (generic types kept). */
    inline fun <reified T> fromJson(json: String?): T? = GSON.fromJson(json, object : TypeToken<T>() {}.type)

    @JvmStatic
    fun toJson(obj: Any?): String = GSON.toJson(obj)
}
