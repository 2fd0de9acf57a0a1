package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsPrimitive : (JsonPrimitive) -> Any {
    /**
     * Returns whatever element.getAsString() yields, typed as Any for generic callers.
     */
    override fun invoke(element: JsonPrimitive) = element.getAsString()
}
