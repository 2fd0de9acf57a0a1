package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object StringPrimitiveFilter : (JsonPrimitive) -> Boolean {
    /**
     * True only when element.a is a String; a null a gives false.
     */
    override fun invoke(element: JsonPrimitive) = element.a is String
}
