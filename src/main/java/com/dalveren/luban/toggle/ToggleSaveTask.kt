/*
 * Saves an ApmToggle on the IO thread: first to SharedPreferences or MMKV as useMmkv picks, then
 * into the "apm_toggle" field cache.
 */
package com.dalveren.luban.toggle

import android.content.Context
import com.dalveren.luban.base.logger.LLog
import com.tencent.mmkv.MMKV

class ToggleSaveTask(val useMmkv: Boolean, val context: Context, val toggle: ApmToggle, val mmkv: MMKV?) : Runnable {
    override fun run() {
        if (LLog.enabled) LLog.verbose("FeatureToggleManager", "async save toggle config")

        if (!useMmkv) {
            FeatureToggleManager.saveToSharedPreferences(context, toggle)
        } else {
            toggle.saveToMmkv(mmkv)
        }

        FeatureToggleManager.updateCachedToggles(toggle)
    }
}
