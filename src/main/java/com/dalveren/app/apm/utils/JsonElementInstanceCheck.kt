/*
 * Predicate that returns true only for elements that are JsonPrimitive instances.
 */
package com.dalveren.app.apm.utils

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

internal object JsonElementInstanceCheck : (JsonElement) -> Boolean {
    override fun invoke(element: JsonElement) = element is JsonPrimitive
}
