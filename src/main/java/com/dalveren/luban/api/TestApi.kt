/*
 * Triggers two diagnostic actions, an ANR trace dump and a native crash, on modules found through
 * SpearRegistry and its factories. When neither yields a module outside debuggable builds, each
 * method constructs a concrete implementation directly, AnrModuleApiImpl or
 * NativeCrashModuleApiImpl, instead of a no-op, so the action still runs. In debuggable builds, a
 * missing factory throws a RuntimeException before any action.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.api.anr.AnrModuleApiImpl
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApiImpl
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

class TestApi : ModuleApi<Any>() {

    @Keep
    fun testDumpAnrTrace(outPath: String?, suffix: String): String? {
        // Same lookup order as the other wrappers, done inline on every call with no cached
        // module.
        var module: Any? = null
        try {
            module = SpearRegistry.get(AnrModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                    ?: throw RuntimeException(
                        "get ${AnrModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        // outPath may be null and is passed through. The result is whatever dumpAnrTrace returns,
        // possibly null.
        return (module as AnrModuleApi? ?: AnrModuleApiImpl()).dumpAnrTrace(outPath, suffix)
    }

    @Keep
    fun testNativeCrash() {
        // Looked up on every call. The chosen module's testNativeCrash runs last, after the
        // fallback to NativeCrashModuleApiImpl.
        var module: Any? = null
        try {
            module = SpearRegistry.get(NativeCrashModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi
                    ?: throw RuntimeException(
                        "get ${NativeCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        (module as NativeCrashModuleApi? ?: NativeCrashModuleApiImpl()).testNativeCrash()
    }

    override fun api(): Any {
        throw RuntimeException("Not yet implemented")
    }
}
