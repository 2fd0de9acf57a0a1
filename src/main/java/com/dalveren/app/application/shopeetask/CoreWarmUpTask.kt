/*
 * Warms up stores at startup by opening them once: each log store, two per-user MMKV
 * feature-toggle instances, the cached launch toggles and two per-user preference files, plus the
 * key list from MmkvPrefsFactory when its migration flag is on. The task returns null, so only the
 * loading side effects matter.
 */
package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.mmkv.MmkvPrefsFactory
import com.dalveren.app.util.toggle.LaunchFeatureToggle
import com.dalveren.threadpool.Task2
import com.tencent.mmkv.MMKV
import text.LogHelper

class CoreWarmUpTask : Task2<Any?> {
    public override fun onDoTask(): Any? {
        val time = System.currentTimeMillis()
        for (store in LogHelper.storeNames) {
            ShopeeApplication.getDefaultPreferences(store)
        }
        val userId = LoginPrefs.getInstance().userId.get(0L)
        val context = ShopeeApplication.getInstance()
        // With userId 42 the IDs are feature_toggles_42 and feature_toggles_v2_42.
        val toggleAddr = "feature_toggles_$userId"
        // MMKV needs initialize before mmkvWithID, and a null root directory means it has not run
        // yet, so initialization happens only when needed.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID(toggleAddr)
        val context1 = ShopeeApplication.getInstance()
        val toggle2Addr = "feature_toggles_v2_$userId"
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context1)
        }
        MMKV.mmkvWithID(toggle2Addr)
        val cache = LaunchFeatureToggle.getToggleCache()
        val launchToggleAddr = "launch_feature_toggles_v2_".plus(userId)
        LaunchFeatureToggle(launchToggleAddr).loadCachedToggles()
        ShopeeApplication.getDefaultPreferences("feature_toggles_v2_$userId")
        ShopeeApplication.getDefaultPreferences("unread_$userId")
        // Any failure here is reported, not thrown, so the stores opened above stay loaded and the
        // task still completes.
        try {
            if (MmkvPrefsFactory.migrationEnabled.value) {
                val keySet = MmkvPrefsFactory.MmkvKeys.anrKeyList.value
                for (it in keySet) {
                    ShopeeApplication.getDefaultPreferences(it)
                }
            }
        } catch (e: Throwable) {
            MmkvPrefsFactory.reportThrowable(e)
        }
        return null
    }
}
