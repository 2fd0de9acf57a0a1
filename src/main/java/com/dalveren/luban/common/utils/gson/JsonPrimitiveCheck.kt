/*
 * Tells whether a JSON element is a primitive, guarding optValue's cast to JsonPrimitive.
 */
package com.dalveren.luban.common.utils.gson

object JsonPrimitiveCheck: (com.google.gson.JsonElement) -> Boolean {
    override fun invoke(value: com.google.gson.JsonElement): Boolean {
        return value is com.google.gson.JsonPrimitive
    }
}
