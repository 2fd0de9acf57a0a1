/*
 * Answers a script request for module versions with one JSON object, shaped as {name:
 * {versionCode}}, resolved on the promise. Each name is looked up with DREAssetManager.fetchAsset,
 * and a name with no asset reports versionCode -1 instead of failing the call.
 */
package com.dalveren.leego.instantmodule

import com.google.gson.JsonObject
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREModuleInfoSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.DREAssetManager

@InstantModuleComponent(DREModuleInfoModule.MODULE_NAME)
class DREModuleInfoModule(context: InstantModuleContext) : DREModuleInfoSpec(context) {

    /**
     * A null name list rejects the promise, while a null promise returns at once with nothing
     * computed.
     */
    override fun getModuleInfo(moduleNames: DREArray?, promise: DREPromise?) {
        if (moduleNames == null) {
            promise?.reject(Exception("moduleNames is null"))
            return
        }
        if (promise == null) {
            return
        }
        try {
            // Each element is cast to String, so a non-string element throws here and the catch
            // below turns that into a rejection.
            val names = moduleNames.map { it as String }.toList()
            promise.resolve(getModuleInfoResponse(names))
        } catch (e: Throwable) {
            promise.reject(Exception(e))
        }
    }

    companion object {
        const val MODULE_NAME = "DREModuleInfo"

        /**
         * For ["a", "b"] where only "a" has an asset with versionCode 3, the result is
         * {"a":{"versionCode":3},"b":{"versionCode":-1}}; a repeated name ends up as a single key.
         */
        fun getModuleInfoResponse(moduleNameList: List<String>): JsonObject {
            val moduleInfo = JsonObject()
            for (moduleName in moduleNameList) {
                val bundle = DREAssetManager.fetchAsset(moduleName, false)
                val module = JsonObject()
                module.addProperty("versionCode", bundle?.versionCode ?: -1)
                moduleInfo.add("$moduleName", module)
            }
            return moduleInfo
        }
    }
}
