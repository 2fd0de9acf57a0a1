package com.dalveren.leego.js.core.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.util.HMLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Knows every instant module class and provider that the registers added, and creates a module by
 * the name of its [InstantModuleComponent]. A provider wins over a class of the same name; a class
 * is built through its (InstantModuleContext) constructor.
 */
object InstantModuleRegistry {

    private const val TAG = "InstantModuleRegistry"

    private val registers = CopyOnWriteArrayList<IInstantModuleRegister>()

    @JvmStatic
    fun addInstantModuleRegister(register: IInstantModuleRegister) {
        registers.add(register)
    }

    /**
     * Null when no provider or class answers the name, or when building it fails.
     */
    fun createModule(
        name: String,
        context: InstantModuleContext?,
        moduleTypeCache: Map<String, Class<out InstantModule>>,
        providerCache: Map<String, InstantModuleManager.Provider>
    ): InstantModule? {
        try {
            providerCache[name]?.let { return it.create(context) }
            val clazz = moduleTypeCache[name] ?: return null
            return clazz.getConstructor(InstantModuleContext::class.java).newInstance(context)
        } catch (e: Throwable) {
            HMLog.e(TAG, "create module $name failed", e)
            return null
        }
    }

    fun createModuleTypeCache(suggestInstantModules: List<String>?): MutableMap<String, Class<out InstantModule>> {
        val cache = ConcurrentHashMap<String, Class<out InstantModule>>()
        for (register in registers) {
            register.getInstantModules(suggestInstantModules)?.forEach { registerModule(it, cache) }
        }
        return cache
    }

    fun createProviderCache(suggestInstantModules: List<String>?): MutableMap<String, InstantModuleManager.Provider> {
        val cache = ConcurrentHashMap<String, InstantModuleManager.Provider>()
        for (register in registers) {
            register.getInstantModuleProviders(suggestInstantModules)?.forEach {
                registerModule(it.first, it.second, cache)
            }
        }
        return cache
    }

    fun registerModule(clazz: Class<out InstantModule>, moduleTypeCache: MutableMap<String, Class<out InstantModule>>) {
        moduleTypeCache[moduleName(clazz)] = clazz
    }

    fun registerModule(
        clazz: Class<out InstantModule>,
        provider: InstantModuleManager.Provider,
        providerCache: MutableMap<String, InstantModuleManager.Provider>
    ) {
        providerCache[moduleName(clazz)] = provider
    }

    private fun moduleName(clazz: Class<*>): String {
        val annotation = clazz.getAnnotation(InstantModuleComponent::class.java)
            ?: throw IllegalArgumentException(clazz.simpleName + " is not a InstantModuleComponent")
        return annotation.value
    }
}
