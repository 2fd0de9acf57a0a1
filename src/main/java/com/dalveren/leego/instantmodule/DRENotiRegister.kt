package com.dalveren.leego.instantmodule

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalveren.app.react.protocol.NotiCodes
import com.dalveren.app.react.protocol.NotiTaskNames
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

/**
 * The DRE side's "DRENotiRegister" module (GANotiRegister of the React Native bridge): keeps the
 * notification codes and task names the JS side registers, so that only server messages with one
 * of them reach the JS side.
 */
@InstantModuleComponent(DRENotiRegister.MODULE_NAME)
class DRENotiRegister(context: InstantModuleContext?) : BaseInstantModule(context) {

    /**
     * Both lists are replaced whole on each registration, never merged.
     */
    @Volatile
    private var registeredNotiCodes: List<Int> = emptyList()

    @Volatile
    private var registeredTaskNames: List<String> = emptyList()

    /**
     * param is the JSON {"notiCodes": [...]}.
     */
    fun registerNotiCodes(param: String?) {
        val notiCodes = gson.fromJson(param, NotiCodes::class.java) ?: return
        registeredNotiCodes = notiCodes.notiCodes ?: emptyList()
    }

    /**
     * param is the JSON {"notiTaskNames": [...]}; the promise is resolved with whether it could
     * be read.
     */
    fun registerNotiTaskNames(param: String?, promise: DREPromise?) {
        try {
            val notiTaskNames = gson.fromJson(param, NotiTaskNames::class.java)
            registeredTaskNames = notiTaskNames?.notiTaskNames ?: emptyList()
            promise?.resolve(true)
        } catch (e: JsonSyntaxException) {
            promise?.resolve(false)
        }
    }

    fun getRegisteredNotiCodes(): List<Int> = registeredNotiCodes

    fun getRegisteredTaskNames(): List<String> = registeredTaskNames

    companion object {
        const val MODULE_NAME = "DRENotiRegister"
        private val gson = Gson()
    }
}
