/*
 * Checks the WebView data lock file under the app data directory and replaces it when it cannot be
 * locked. An existing file gets an exclusive lock attempt that is released at once if granted;
 * when the lock is held elsewhere or locking throws, the file is deleted and recreated only if the
 * delete succeeded. Failures are logged and reported as non-fatal, and a missing file is left
 * alone.
 */
package com.dalveren.app.ui.home

import android.annotation.TargetApi
import android.os.Build
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.LuBanMgr
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock

class WebViewLockUtils {

    companion object {

        /**
         * Created on first access, with synchronized initialization across threads.
         */
        val lazyInstance: Lazy<WebViewLockUtils> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { WebViewLockUtils() })

        fun createFileIfAbsent(file: File, create: Boolean) {
            try {
                // Creates only when asked and the file is missing; errors are reported, not
                // thrown.
                if (create) {
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                }
            } catch (e: Exception) {
                AppLogger.info("create file fail exception===$e")
                LuBanMgr.getNonFatalTracker().report(e)
            }
        }

        @TargetApi(Build.VERSION_CODES.P)
        fun checkWebViewDataLock(application: ShopeeApplication, suffix: String) {
            // For suffix "_x" the path is <dataDir>/app_webview_x/webview_data.lock.
            val dataFilePath = application.dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock"
            AppLogger.info("create file path ==$dataFilePath")
            val dataFile = File(dataFilePath)
            if (dataFile.exists()) {
                try {
                    // use closes the file when done, which also releases any lock taken on its
                    // channel.
                    RandomAccessFile(dataFile, "rw").use { raf ->
                        val lock: FileLock? = raf.channel.tryLock()
                        // A null lock means another process holds it; tryLock throws instead if
                        // this process already holds an overlapping lock, which lands in the
                        // catch.
                        if (lock != null) {
                            AppLogger.info("create file tryLock not null")
                            lock.close()
                        } else {
                            AppLogger.info("create file tryLock null,create new file")
                            // delete() runs first, and its result decides whether a fresh file is
                            // created.
                            createFileIfAbsent(dataFile, dataFile.delete())
                        }
                    }
                } catch (acquireFailEx: Exception) {
                    AppLogger.info("create file fail exception==$acquireFailEx")
                    LuBanMgr.getNonFatalTracker().report(acquireFailEx)
                    val isDelete = if (dataFile.exists()) {
                        dataFile.delete()
                    } else {
                        false
                    }
                    AppLogger.info("create file fail,create new file, delete===$isDelete")
                    createFileIfAbsent(dataFile, isDelete)
                }
            }
        }

    }

}
