package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsPrimitive : (JsonPrimitive) -> String {
    /**
     * Returns whatever element.getAsString() yields, as the String that callers read.
     */
    override fun invoke(element: JsonPrimitive) = element.getAsString()
}
