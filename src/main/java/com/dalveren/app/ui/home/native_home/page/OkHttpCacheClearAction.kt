/*
 * When invoked, runs ReactIntTask(1) on a worker thread through ThreadPoolRunner, but only while
 * the android_remove_okhttp_cache_dir feature toggle is on; otherwise it does nothing.
 */
package com.dalveren.app.ui.home.native_home.page

import com.facebook.shopee.react.ReactIntTask
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.util.featuretoggle.FeatureToggle2

object OkHttpCacheClearAction : Function0<Unit> {
    override fun invoke() {
        val removeOkhttpCacheDir = FeatureToggle2.isToggleOn("android_remove_okhttp_cache_dir")
        if (removeOkhttpCacheDir) {
            ThreadPoolRunner.runOnWorker(ReactIntTask(1))
        }
    }
}
