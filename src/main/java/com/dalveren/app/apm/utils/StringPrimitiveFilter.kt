package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object StringPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when the primitive holds a String.
     */
    override fun invoke(element: JsonPrimitive) = element.isString
}
