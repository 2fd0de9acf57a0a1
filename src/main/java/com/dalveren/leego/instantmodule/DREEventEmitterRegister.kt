package com.dalveren.leego.instantmodule

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The "DREEventEmitterRegister" module: keeps the names of the events the JS side listens to
 * through DREEventEmitter, so that only those are sent to it.
 */
@InstantModuleComponent(DREEventEmitterRegister.MODULE_NAME)
class DREEventEmitterRegister(context: InstantModuleContext?) : BaseInstantModule(context) {

    private val registeredEventNames: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * param is a JSON array of event names; they are added to the names registered before.
     */
    fun registerEventNames(param: String?) {
        val names: List<String?> = try {
            gson.fromJson(param, object : TypeToken<List<String?>>() {}.type) ?: return
        } catch (e: JsonSyntaxException) {
            return
        }
        names.filterNotNull().forEach { registeredEventNames.add(it) }
    }

    fun registerEventName(eventName: String?) {
        eventName ?: return
        registeredEventNames.add(eventName)
    }

    fun unregisterEventName(eventName: String?) {
        eventName ?: return
        registeredEventNames.remove(eventName)
    }

    fun getRegisteredEventNames(): Set<String> = registeredEventNames

    override fun invalidate() {
        registeredEventNames.clear()
    }

    companion object {
        const val MODULE_NAME = "DREEventEmitterRegister"
        private val gson = Gson()
    }
}
