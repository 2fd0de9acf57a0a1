package com.dalveren.luban.common.utils.gson

/**
 * Type validator for optValue; a non-Boolean value makes optBoolean fall back to false.
 */
object BooleanPrimitiveCheck: (com.google.gson.t) -> Boolean {
    override fun invoke(value: com.google.gson.t): Boolean {
        return value.a is Boolean
    }
}
