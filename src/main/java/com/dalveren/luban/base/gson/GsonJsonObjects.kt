/*
 * Turns a JSON string, a byte array or any other object into a Gson JsonObject tree, either by
 * parsing directly or by serializing and then reparsing.
 */
package com.dalveren.luban.base.gson

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.luban.common.model.common.CommonInfo
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

/**
 * The String and ByteArray branches parse the input as JSON text. Any other value is first
 * serialized with this Gson instance, so its exclusion settings apply, and then reparsed.
 * asJsonObject throws IllegalStateException when the top-level JSON is not an object; a list, for
 * example, serializes to an array.
 */
fun Gson.toJsonObject(content: CommonInfo): JsonObject = when (content) {
  is String -> parseJsonObject(content)
  is ByteArray -> JsonParser.parseReader(InputStreamReader(ByteArrayInputStream(content))).asJsonObject
  else -> parseJsonObject(toJson(content))
}


/**
 * Uses the static JsonParser, so the Gson receiver plays no part; "[1]" parses but then fails at
 * asJsonObject.
 */
fun Gson.parseJsonObject(content: String): JsonObject = JsonParser.parseString(content).asJsonObject
