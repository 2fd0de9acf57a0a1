/*
 * Null-tolerant Gson wrappers. Parsing returns null for null input or any exception, and
 * serializing returns an empty string for null input or any exception. One Gson instance is
 * created lazily and shared by all calls.
 */
package com.ixbevo.basesdk.util

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtil2 {
    private val gson by lazy { Gson() }

    fun <T> fromJson(pJson: String?, type: Type): T? =
        if (pJson == null) {
            null
        } else {
            try {
                gson.fromJson<T>(pJson, type)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * The class form of fromJson, so callers passing X::class.java get an X back.
     */
    fun <T> fromJson(pJson: String?, clazz: Class<T>): T? = fromJson<T>(pJson, clazz as Type)

    fun toJson(pObj: Any?): String =
        if (pObj == null) {
            ""
        } else {
            try {
                gson.toJson(pObj)
            } catch (e: Exception) {
                ""
            }
        }
}
