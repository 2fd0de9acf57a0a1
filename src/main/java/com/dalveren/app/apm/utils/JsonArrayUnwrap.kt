package com.dalveren.app.apm.utils

import com.google.gson.JsonElement

internal object JsonArrayUnwrap : (JsonElement) -> Any {
    /**
     * Takes any JsonElement and returns element.getAsJsonPrimitive() typed as Any.
     */
    override fun invoke(element: JsonElement) = element.getAsJsonPrimitive()
}
