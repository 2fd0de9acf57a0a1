/*
 * Reads a JSON primitive's value as a String through Gson's getAsString.
 */
package com.dalveren.luban.common.utils.gson

object StringValueGetter : (com.google.gson.JsonPrimitive) -> String {
    override fun invoke(value: com.google.gson.JsonPrimitive): String {
        return value.getAsString()
    }

}
