package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsString : (JsonPrimitive) -> Any {
    /**
     * Returns whatever element.getAsBoolean() yields, typed as Any for generic callers.
     */
    override fun invoke(element: JsonPrimitive) = element.getAsBoolean()
}
