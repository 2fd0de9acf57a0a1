/*
 * Accepts only primitives holding a JSON boolean, so true passes but the string "true" does not.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

internal object BooleanValidator : (JsonPrimitive) -> Boolean {
  override fun invoke(p: JsonPrimitive): Boolean = p.isBoolean
}
