package com.facebook.shopee.react

import com.dalveren.app.application.ShopeeApplication
import com.ixtefen.android.appkit.logging.AppLogger
import java.io.File

/**
 * Posted worker task of the app's code; [kind] says whose body runs. Kind 1 is the home page's
 * clean-up behind the "android_remove_okhttp_cache_dir" toggle: the OkHttp cache folder of the
 * React Native network client ("http-cache" under the app's cache folder) is deleted. Kind 2 is
 * posted by PostLaunchTasksInteractor among the launch's data-point syncs; nothing in the tree
 * shows its work, so it only logs.
 */
class ReactIntTask(@JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> File(ShopeeApplication.getInstance().cacheDir, "http-cache").deleteRecursively()
            2 -> AppLogger.log("post-launch react task")
            else -> throw IllegalArgumentException("unknown task kind $kind")
        }
    }
}
