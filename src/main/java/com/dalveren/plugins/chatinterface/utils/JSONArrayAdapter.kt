/*
 * Lets Gson read and write org.json arrays. serialize walks the array by index and hands each
 * element back to the Gson context under its runtime class, so nested values use whatever adapters
 * Gson has for them. deserialize re-parses the element's JSON text with the org.json parser.
 */
package com.dalveren.plugins.chatinterface.utils

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONException

internal object JSONArrayAdapter : JsonSerializer<JSONArray>, JsonDeserializer<JSONArray> {
    override fun serialize(src: JSONArray?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        // A null source yields a null element rather than an empty array.
        return if (src == null) {
            null
        } else {
            val array = JsonArray()
            val index = 0
            val count = src.length()
            for (i in index until count) {
                val o = src.opt(i)
                array.add(context.serialize(o, o.javaClass))
            }
            array
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): JSONArray {
        return try {
            // Malformed text makes org.json throw JSONException, which is rewrapped so Gson
            // callers see Gson's own parse error.
            JSONArray(json.toString())
        } catch (e: JSONException) {
            throw JsonParseException(e)
        }
    }
}
