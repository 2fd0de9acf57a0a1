/*
 * Lazily created singleton that tracks running flow contexts by flow id in a concurrent map and
 * opens a multi-process MMKV store on first use.
 */
package com.dalnezo.activate

import com.ixbevo.basesdk.DalneZo
import com.dalnezo.activate.core.ActivateFlowContext
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import text.LogHelper

class ActivateFlowManager {
    companion object {
        val instance: ActivateFlowManager by lazy {
            ActivateFlowManager()
        }
    }

    val flowContexts = ConcurrentHashMap<String, ActivateFlowContext>()

    /**
     * MMKV is initialized with the SDK context only when no root directory is set. Any exception
     * is logged and leaves the property null for good, because lazy caches that null.
     */
    val mmkv: MMKV? by lazy {
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(DalneZo.instance.context)
            }
            LogHelper.logDebug("Activate-Manager", "init mmkv ActivateFlowManager")
            return@lazy MMKV.mmkvWithID(
                "ActivateFlowManager_Module",
                MMKV.MULTI_PROCESS_MODE
            )
        } catch (e: Exception) {
            LogHelper.logError("Activate-Manager", "init mmkv ActivateFlowManager error: $e")
            return@lazy null
        }
    }
}
