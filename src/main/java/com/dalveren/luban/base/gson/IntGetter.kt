/*
 * Converts a primitive with asInt; getIntOrDefault runs it only after IntValidator has accepted a
 * number.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

internal object IntGetter : (JsonPrimitive) -> Int {
  override fun invoke(p: JsonPrimitive): Int = p.asInt
}
