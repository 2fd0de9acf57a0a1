package com.dalveren.luban.module.looper.business

import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

/**
 * SpearStore is tried first and any error there counts as absent. After AppContext is
 * initialized, a missing factory throws. Before that, failures simply give null.
 */
internal object LooperApiProvider : () -> LooperModuleApi? {
    override fun invoke(): LooperModuleApi? {
        return try {
            SpearStore.resolve(LooperModuleApi::class.java)
        } catch (t: Throwable) {
            null
        } ?: if (AppContext.isInitialized) {
            (SpearRegistry.factories[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi)
                ?: throw RuntimeException(
                    "get ${LooperModuleApi::class.java} before init, please check your init logic, " +
                        "and ensure deploy by reflect in SpearCollector"
                )
        } else {
            try {
                SpearRegistry.factories[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi
            } catch (t: Throwable) {
                null
            }
        }
    }
}
