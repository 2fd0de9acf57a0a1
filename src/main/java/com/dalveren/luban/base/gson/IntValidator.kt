/*
 * Accepts any numeric primitive, including fractions like 3.7, but rejects numeric strings such as
 * "5".
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

internal object IntValidator : (JsonPrimitive) -> Boolean {
  override fun invoke(p: JsonPrimitive): Boolean = p.isNumber
}
