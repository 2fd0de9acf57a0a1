package com.dalveren.luban.common.utils.gson

/**
 * Has the (t) -> Boolean shape that optValue takes as its typeValidator.
 */
object NumberPrimitiveCheck: (com.google.gson.t) -> Boolean {
    override fun invoke(value: com.google.gson.t): Boolean {
        return value.a is Number
    }
}
