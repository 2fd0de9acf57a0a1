/*
 * Predicate accepting a JSON primitive only when it holds a number.
 */
package com.dalveren.luban.common.utils.gson

object NumberPrimitiveCheck: (com.google.gson.JsonPrimitive) -> Boolean {
    override fun invoke(value: com.google.gson.JsonPrimitive): Boolean {
        return value.isNumber
    }
}
