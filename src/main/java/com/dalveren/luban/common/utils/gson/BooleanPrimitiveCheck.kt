/*
 * Predicate that optBoolean passes to optValue, accepting only boolean JSON primitives.
 */
package com.dalveren.luban.common.utils.gson

object BooleanPrimitiveCheck: (com.google.gson.JsonPrimitive) -> Boolean {
    override fun invoke(value: com.google.gson.JsonPrimitive): Boolean {
        return value.isBoolean
    }
}
