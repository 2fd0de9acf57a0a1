/*
 * Reads a numeric JsonPrimitive as a Long through asLong.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

internal object LongGetter : (JsonPrimitive) -> Long {
  override fun invoke(p: JsonPrimitive): Long = p.asLong
}
