package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object JsonElementAsPrimitive : (JsonPrimitive) -> Any {
    /**
     * Returns whatever element.q() yields, typed as Any for generic callers.
     */
    override fun invoke(element: JsonPrimitive) = element.q()
}
