/*
 * Reads a JSON primitive as an Int, returned boxed as a Number.
 */
package com.dalveren.luban.common.utils.gson

object NumberValueGetter: (com.google.gson.JsonPrimitive) -> Number {
    override fun invoke(value: com.google.gson.JsonPrimitive): Number {
        return value.getAsInt()
    }

}
