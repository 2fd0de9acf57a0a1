/*
 * Runs one package preload as a callable. It proceeds only when the preload switch is on and the
 * package id is newly added to activePackages, so repeated or concurrent tasks for that id return
 * early. The short-circuit means the id is not claimed while the switch is off. A latch is
 * published for the run, and the finally block counts it down and removes only this task's own
 * latch, even if preloading throws.
 */
package com.dalveren.app.offline.preload

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.config.OfflineCcmsConfig
import java.util.concurrent.CountDownLatch

class PreloadTask(
    private val preloader: PagePreloader,
    private val packageId: String,
    private val htmlFile: String?,
    private val subPath: String?,
) : () -> Unit {
    override fun invoke() {
        if (OfflineCcmsConfig.getConfigManager()?.getBooleanConfig(
                "spp_web_offline",
                "web_offline_preload_switch",
                false,
            ) != true ||
            !preloader.activePackages.add(packageId)
        ) {
            return
        }
        val latch = CountDownLatch(1)
        preloader.latches.put(packageId, latch)
        AppLogger.info("${preloader.tag} 开始预加载: $packageId${htmlFile?.let { " (html=$it)" } ?: ""}")
        try {
            preloader.preloadPackage(packageId, htmlFile, subPath)
        } finally {
            latch.countDown()
            preloader.latches.remove(packageId, latch)
        }
    }
}
