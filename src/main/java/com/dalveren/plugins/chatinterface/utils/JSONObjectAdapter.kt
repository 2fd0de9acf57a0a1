/*
 * Bridges org.json objects and Gson trees. serialize copies every key of the source into a new
 * Gson object, delegating each value back to the context by its runtime class. deserialize
 * rebuilds a JSONObject by parsing the element's JSON text and turns JSONException into
 * JsonParseException.
 */
package com.dalveren.plugins.chatinterface.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

internal object JSONObjectAdapter : JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
    override fun serialize(src: JSONObject?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        return if (src == null) {
            null
        } else {
            val serialized = JsonObject()
            // Keys come from the object's iterator, so the output follows whatever order
            // JSONObject yields them in.
            val keys = src.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                val o = src.opt(key)
                serialized.add(key, context.serialize(o, o.javaClass))
            }
            serialized
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): JSONObject {
        return try {
            JSONObject(json.toString())
        } catch (e: JSONException) {
            throw JsonParseException(e)
        }
    }
}
