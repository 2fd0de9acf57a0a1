package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object NumberPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when element.a is a Number; a null a gives false.
     */
    override fun invoke(element: JsonPrimitive) = element.a is Number
}
