package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object NumberPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when the primitive holds a Number.
     */
    override fun invoke(element: JsonPrimitive) = element.isNumber
}
