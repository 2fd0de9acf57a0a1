/*
 * Provides one shared Gson that turns push JSON into a PushDataProvider by reading its type field;
 * only the spp_merchant_payment_received value maps to a concrete class, VoiceResponse.
 */
package com.dalveren.app.pushnotification

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CustomDataHelper {
    companion object {
        @JvmField
        val gson: Gson = GsonBuilder().registerTypeAdapter(PushDataProvider::class.java, object : JsonDeserializer<PushDataProvider> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): PushDataProvider? {
                // A missing type field makes get return null, so asString throws rather than
                // returning null.
                val day = json.asJsonObject.get("type").asString
                // Any other type value gives null instead of an error, so callers must handle a
                // null PushDataProvider.
                return if (day == "spp_merchant_payment_received") {
                    context.deserialize(json, VoiceResponse::class.java)
                } else {
                    null
                }
            }
        }).create()
    }
}
