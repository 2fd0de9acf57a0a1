/*
 * Reads a JsonPrimitive as a Boolean; getSafemodeSwitch calls it only after BooleanValidator has
 * accepted the value.
 */
package com.dalveren.luban.base.gson

import com.google.gson.JsonPrimitive

internal object BooleanGetter : (JsonPrimitive) -> Boolean {
  override fun invoke(p: JsonPrimitive): Boolean = p.asBoolean
}
