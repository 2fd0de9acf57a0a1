package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

/**
 * Paired with StringValidator, so only real JSON strings reach it.
 */
internal object StringGetter : (JsonPrimitive) -> String {
  override fun invoke(p: JsonPrimitive): String = p.asString
}
