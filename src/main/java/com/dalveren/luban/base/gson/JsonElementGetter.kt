/*
 * Casts an element to JsonPrimitive; getValueSafely calls it only after JsonPrimitiveValidator
 * passes, because the cast throws for other element kinds.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

internal object JsonElementGetter : (JsonElement) -> JsonPrimitive {
  override fun invoke(e: JsonElement): JsonPrimitive = e.asJsonPrimitive
}
