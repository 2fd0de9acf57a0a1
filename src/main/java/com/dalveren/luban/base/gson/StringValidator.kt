package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

/**
 * Numbers and booleans are rejected even though asString could render them.
 */
internal object StringValidator : (JsonPrimitive) -> Boolean {
  override fun invoke(p: JsonPrimitive): Boolean = p.isString
}
