/*
 * Keeps the app-first-login flag in a dedicated MMKV store that is opened on first access,
 * initializing MMKV first if needed.
 */
package com.ixbevo.merge_common.core.login

import android.app.Application
import com.dalveren.react.sdkv2.SdkHelper
import com.tencent.mmkv.MMKV

object LoginStore {

    private val store: MMKV = run {
        // The !! throws if SdkHelper.application is not set before this object is first used.
        val application: Application = SdkHelper.application!!
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(application)
        }
        MMKV.mmkvWithID(
            "spp_login_store_key"
        )
    }

    /**
     * Reads true until a value has been written.
     */
    @JvmStatic
    var isAppFirstLogin: Boolean
        get() = store.getBoolean("app_first_login", true)
        set(value) {
            store.putBoolean("app_first_login", value)
        }
}
