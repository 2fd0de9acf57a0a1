package com.dalveren.luban.common.utils.gson

import com.google.gson.q

/**
 * A missing key, a non-primitive or a non-Boolean all read as false, so false cannot signal
 * absence.
 */
fun q.optBoolean(key: String): Boolean {
    return optValue(key, BooleanPrimitiveCheck, BooleanValueGetter) ?: false
}

/**
 * Every failed check yields null rather than throwing.
 */
fun <T> q.optValue(name: String?, typeValidator: (com.google.gson.t) -> Boolean, valueGetter: (com.google.gson.t) -> T) : T? {
    return if (!A(name)) null
    else {
        val element = x(name)
        if (element == null || !JsonPrimitiveCheck(element)) null
        else {
            val primitive = JsonElementGetter(element)
            if (primitive == null || !typeValidator(primitive)) null
            else valueGetter(primitive)
        }
    }
}
