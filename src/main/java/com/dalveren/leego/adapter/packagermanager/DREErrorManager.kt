package com.dalveren.leego.adapter.packagermanager

import android.content.Context
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.tencent.mmkv.MMKV

/**
 * Remembers the engine's serious errors across starts. A critical error marks the engine as
 * broken, so the next start does not initialise it (getHasInternalError); errors of one bundle are
 * counted until it is installed again without fault (clearError).
 */
object DREErrorManager {

    private const val KEY_INTERNAL_ERROR = "dre_has_internal_error"
    private const val KEY_MODULE_ERROR_PREFIX = "dre_module_error_"

    private var mmkv: MMKV? = null

    /** The flag as read at init; a critical error during this run applies from the next start. */
    @Volatile
    private var hasInternalError = false

    fun init(context: Context, mmkv: MMKV?) {
        this.mmkv = mmkv
        hasInternalError = mmkv?.decodeBool(KEY_INTERNAL_ERROR, false) ?: false
    }

    fun getHasInternalError(): Boolean = hasInternalError

    /** Marks the engine as broken for the next starts. */
    fun criticalError() {
        mmkv?.encode(KEY_INTERNAL_ERROR, true)
    }

    /** Counts an error of the asset's bundle. */
    fun errorHappen(asset: DREAsset?) {
        val moduleName = asset?.moduleName ?: return
        val store = mmkv ?: return
        val key = KEY_MODULE_ERROR_PREFIX + moduleName
        store.encode(key, store.decodeInt(key, 0) + 1)
    }

    /** The bundle was installed again: its errors are forgotten. */
    fun clearError(moduleName: String?) {
        if (moduleName == null) return
        mmkv?.removeValueForKey(KEY_MODULE_ERROR_PREFIX + moduleName)
    }
}
