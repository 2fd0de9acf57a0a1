package com.dalveren.app.apm.utils

import com.google.gson.JsonPrimitive

internal object PrimitiveAsBoolean : (JsonPrimitive) -> Boolean {
    /**
     * The primitive read as a boolean (JsonHelper passes only primitives that BooleanPrimitiveFilter
     * accepts).
     */
    override fun invoke(element: JsonPrimitive): Boolean = element.asBoolean
}
