/*
 * Reads a JSON primitive as a Boolean; optBoolean uses it after BooleanPrimitiveCheck passes.
 */
package com.dalveren.luban.common.utils.gson

object BooleanValueGetter: (com.google.gson.JsonPrimitive) -> Boolean {
    override fun invoke(value: com.google.gson.JsonPrimitive): Boolean {
        return value.getAsBoolean()
    }

}
