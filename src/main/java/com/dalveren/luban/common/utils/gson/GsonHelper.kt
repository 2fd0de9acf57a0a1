/*
 * Holds shared Gson instances that skip transient and static fields, and a toJson wrapper that
 * returns an empty string when serialization throws.
 */
package com.dalveren.luban.common.utils.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {
    // 128 = Modifier.TRANSIENT, 8 = Modifier.STATIC
    @JvmField
    val gsonTransientStatic: Gson = GsonBuilder().excludeFieldsWithModifiers(
        128,
        8
    )
        .create()

    /**
     * Differs from gsonTransientStatic only in leaving HTML characters unescaped.
     */
    @JvmField
    val gsonTransientStaticNoNulls: Gson = GsonBuilder()
        .also { it.disableHtmlEscaping() }
        .excludeFieldsWithModifiers(
            128,
            8
        )
        .create()

    @JvmStatic
    fun toJson(value: Any?): String {
        return runCatching {
            gsonTransientStatic.toJson(value)
        }.getOrDefault("")
    }
}
