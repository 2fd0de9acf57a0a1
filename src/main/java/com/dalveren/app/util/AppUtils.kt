package com.dalveren.app.util

import android.content.pm.ApplicationInfo
import com.dalveren.app.application.ShopeeApplication

/**
 * Facts about the running app build.
 */
object AppUtils {

    /** Whether the running app was built debuggable (ApplicationInfo.FLAG_DEBUGGABLE). */
    @JvmStatic
    fun checkFlag(): Boolean =
        ShopeeApplication.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
