package com.facebook.shopee.react

import com.dalveren.app.application.ShopeeApplication
import java.io.File

/**
 * Posted worker task of the app's code; [kind] says whose body runs. Kind 1 is the home page's
 * clean-up behind the "android_remove_okhttp_cache_dir" toggle: the OkHttp cache folder of the
 * React Native network client ("http-cache" under the app's cache folder) is deleted. Kind 2 is
 * posted by the post-launch tasks after the device info syncs; it only logs.
 */
class ReactIntTask(@JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> File(ShopeeApplication.getInstance().cacheDir, "http-cache").deleteRecursively()
            // Posted once the launch's device info syncs are queued; nothing shows its work.
            2 -> android.util.Log.i("ReactIntTask", "post-launch sync task ran")
            else -> throw IllegalArgumentException("unknown task kind $kind")
        }
    }
}
