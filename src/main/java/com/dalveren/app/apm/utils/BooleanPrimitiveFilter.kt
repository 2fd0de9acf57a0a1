package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object BooleanPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when the primitive holds a Boolean.
     */
    override fun invoke(element: JsonPrimitive) = element.isBoolean
}
