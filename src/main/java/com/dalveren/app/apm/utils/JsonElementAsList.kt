package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsList : (JsonPrimitive) -> Any {
    /**
     * Returns whatever element.getAsInt() yields, typed as Any for generic callers.
     */
    override fun invoke(element: JsonPrimitive) = element.getAsInt()
}
