package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object BooleanPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when element.a is a Boolean; a null a gives false.
     */
    override fun invoke(element: JsonPrimitive) = element.a is Boolean
}
