/*
 * Casts a JSON element to its primitive form; optValue calls it only after JsonPrimitiveCheck
 * succeeds.
 */
package com.dalveren.luban.common.utils.gson

object JsonElementGetter: (com.google.gson.JsonElement) -> com.google.gson.JsonPrimitive? {
    override fun invoke(value: com.google.gson.JsonElement): com.google.gson.JsonPrimitive? {
        return value.getAsJsonPrimitive()
    }
}
