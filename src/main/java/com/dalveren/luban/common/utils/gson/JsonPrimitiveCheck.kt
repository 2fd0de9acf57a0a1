package com.dalveren.luban.common.utils.gson

/**
 * optValue returns null for any member that fails this check.
 */
object JsonPrimitiveCheck: (com.google.gson.n) -> Boolean {
    override fun invoke(value: com.google.gson.n): Boolean {
        return value is com.google.gson.t
    }
}
