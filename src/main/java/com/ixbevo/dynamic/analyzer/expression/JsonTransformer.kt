/*
 * Rebuilds a JSON tree with new objects and arrays, passing each primitive leaf to the analyze
 * callback and putting its result in the leaf's place. Keys and their order are kept, and a null
 * result inside a container is stored as JsonNull.
 */
package com.ixbevo.dynamic.analyzer.expression

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object JsonTransformer {

    // 只对Primitive元素进行处理
    fun transform(element: JsonElement?, analyze: (JsonElement) -> JsonElement?): JsonElement? {
        return when (element) {
            is JsonObject -> {
                JsonObject().apply {
                    element.entrySet().forEach {
                        // For example, {"a":[1,"x"]}, where analyze returns null for "x", becomes
                        // {"a":[analyze(1), null]}.
                        val analyzeResult = transform(it.value, analyze) ?: JsonNull.INSTANCE
                        add(it.key, analyzeResult)
                    }
                }
            }

            is JsonArray -> {
                JsonArray().apply {
                    element.forEach { childElements ->
                        val analyzeResult =
                            transform(childElements, analyze) ?: JsonNull.INSTANCE
                        add(analyzeResult)
                    }
                }
            }

            is JsonPrimitive -> {
                analyze(element)
            }

            else -> {
                // A null input returns null, and JsonNull comes back unchanged; neither reaches
                // analyze.
                element
            }
        }

    }
}
