/*
 * Reads typed values from a JsonObject and falls back to defaults when a key is missing or holds
 * the wrong kind of value.
 */
@file:JvmName("SafeJsonKt")

package com.dalveren.luban.base.gson

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Returns true when safemode_switch is absent, null or not a JSON boolean.
 */
fun JsonObject.getSafemodeSwitch(): Boolean {
  return getValueSafely("safemode_switch", BooleanValidator, BooleanGetter) ?: true
}

/**
 * A fractional number passes IntValidator and asInt truncates it, so 3.7 yields 3, while the
 * string "5" yields defaultValue.
 */
fun JsonObject.getIntOrDefault(defaultValue: Int, key: String): Int {
  return getValueSafely(key, IntValidator, IntGetter) ?: defaultValue
}

/**
 * Only string primitives count, so the number 5 yields an empty string.
 */
fun JsonObject.getStringOrDefault(key: String): String {
  return getValueSafely(key, StringValidator, StringGetter) ?: ""
}

// Returns the primitive stored under key when it passes typeValidator, otherwise null.
fun <T> JsonObject.getValueSafely(
  key: String?,
  typeValidator: (JsonPrimitive) -> Boolean,
  valueGetter: (JsonPrimitive) -> T,
): T? {
  // A key mapped to JSON null gives JsonNull here, which the next step rejects.
  val primitive = if (has(key)) this[key] else null
  val primitiveValue = primitive?.takeIf(JsonPrimitiveValidator::invoke)?.let(JsonElementGetter::invoke)
  // Validating before getting keeps asInt away from text like "abc", where it would throw
  // NumberFormatException.
  return primitiveValue?.takeIf(typeValidator)?.let(valueGetter)
}
