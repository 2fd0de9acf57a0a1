package com.dalveren.luban.common.utils.gson

import com.google.gson.JsonObject

/**
 * A missing key, a non-primitive or a non-Boolean all read as false, so false cannot signal
 * absence.
 */
fun JsonObject.optBoolean(key: String): Boolean {
    return optValue(key, BooleanPrimitiveCheck, BooleanValueGetter) ?: false
}

/**
 * Every failed check yields null rather than throwing.
 */
fun <T> JsonObject.optValue(name: String?, typeValidator: (com.google.gson.JsonPrimitive) -> Boolean, valueGetter: (com.google.gson.JsonPrimitive) -> T) : T? {
    return if (!has(name)) null
    else {
        val element = get(name)
        if (element == null || !JsonPrimitiveCheck(element)) null
        else {
            val primitive = JsonElementGetter(element)
            if (primitive == null || !typeValidator(primitive)) null
            else valueGetter(primitive)
        }
    }
}

/**
 * The number under name as an Int, or defaultValue where the key is missing or holds no number.
 */
fun JsonObject.optValue(name: String?, defaultValue: Int): Int {
    return optValue(name, { it.isNumber }, { it.asInt }) ?: defaultValue
}

/**
 * The string under name, or defaultValue where the key is missing or holds no string.
 */
fun JsonObject.optValue(name: String?, defaultValue: String): String {
    return optValue(name, { it.isString }, { it.asString }) ?: defaultValue
}
