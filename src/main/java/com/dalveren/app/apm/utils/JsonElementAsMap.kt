package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsMap : (JsonPrimitive) -> Any {
    /**
     * Returns whatever element.getAsLong() yields, typed as Any for generic callers.
     */
    override fun invoke(element: JsonPrimitive) = element.getAsLong()
}
