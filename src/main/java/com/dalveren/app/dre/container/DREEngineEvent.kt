package com.dalveren.app.dre.container

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Events a chat card's page sends to the host through its container (addEventListener): each comes
 * with the page's id and a JSON payload.
 */
object DREEngineEvent {

    /**
     * A listener that takes an event as its payload object and the ref it names (the payload's
     * "ref", else the first argument). A payload that is not a JSON object gives a null param.
     */
    interface EventListener : DREContainer.EventCallback {

        fun onGetData(ref: String?, param: JsonObject?)

        override fun call(vararg params: Any?): Any? {
            val payload = params.getOrNull(1)
            val param: JsonObject? = when (payload) {
                is JsonObject -> payload
                is String -> try {
                    JsonParser.parseString(payload).takeIf { it.isJsonObject }?.asJsonObject
                } catch (e: RuntimeException) {
                    null
                }
                else -> null
            }
            val ref = param?.get("ref")?.takeIf { it.isJsonPrimitive }?.asString ?: params.getOrNull(0)?.toString()
            onGetData(ref, param)
            return null
        }
    }
}
