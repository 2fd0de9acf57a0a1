/*
 * Accepts strings, numbers and booleans, and rejects objects, arrays and JsonNull.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonElement

internal object JsonPrimitiveValidator : (JsonElement) -> Boolean {
  override fun invoke(e: JsonElement): Boolean = e.isJsonPrimitive
}
