package com.dalveren.app.web

import com.dalveren.app.web.processor.WebProcessor
import com.dalveren.web.sdk.bridge.internal.BridgeMessage
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registry of the web bridge: the Gson for its messages, the message class of each bridge call,
 * the processors and notification classes of the page notifications, call-name aliases, and the
 * open pages' event emitters, to which app events are sent.
 */
object WebRegister {

    @JvmField
    val GSON: Gson = Gson()

    /** The same Gson as [GSON]. */
    @JvmField
    val gson: Gson = GSON

    @JvmField
    val jsonParser: Gson = GSON

    @JvmField
    val serializer: Gson = GSON

    @JvmField
    val jsonMapper: Gson = GSON

    @JvmField
    val jsonConverter: Gson = GSON

    /** Bridge call name to the class its parameters parse into; null for calls without parameters. */
    @JvmField
    val messageClasses: MutableMap<String, Class<*>?> = HashMap()

    /** Notification name to the processor that handles it. */
    @JvmField
    val processors: MutableMap<String, WebProcessor> = HashMap()

    /** Notification name to the class its payload parses into. */
    @JvmField
    val notificationClasses: MutableMap<String, Class<*>> = HashMap()

    /** Call name to the name it is handled under. */
    @JvmField
    val aliases: MutableMap<String, String> = HashMap()

    private val emitters = CopyOnWriteArrayList<WebEventEmitter>()

    /** An open page's emitter starts receiving app events. */
    @JvmStatic
    fun register(emitter: WebEventEmitter) {
        if (!emitters.contains(emitter)) {
            emitters.add(emitter)
        }
    }

    @JvmStatic
    fun unregister(emitter: WebEventEmitter) {
        emitters.remove(emitter)
    }

    /** Sends the event with its payload (a JSON tree, text or any object Gson can write) to every open page. */
    @JvmStatic
    fun sendEvent(eventName: String, payload: Any?) {
        val message = BridgeMessage.forEvent(eventName, payload ?: "")
        for (emitter in emitters) {
            if (emitter.view?.get() == null) {
                emitters.remove(emitter)
            } else {
                emitter.send(message)
            }
        }
    }

    @JvmStatic
    fun sendEventToWeb(eventName: String, payload: Any?) = sendEvent(eventName, payload)

    @JvmStatic
    fun sendToWeb(payload: Any?, eventName: String) = sendEvent(eventName, payload)

    @JvmStatic
    fun notifyEvent(eventName: String, payload: Any?) = sendEvent(eventName, payload)

    @JvmStatic
    fun broadcastEvent(eventName: String, payload: Any?) = sendEvent(eventName, payload)

    @JvmStatic
    fun b(eventName: String, payload: Any?) = sendEvent(eventName, payload)

    /** A copy of the value made through its JSON form. */
    @JvmStatic
    fun <T> jsonDeepCopy(source: T): T {
        if (source == null) {
            return source
        }
        @Suppress("UNCHECKED_CAST")
        return GSON.fromJson(GSON.toJsonTree(source), (source as Any).javaClass) as T
    }
}
