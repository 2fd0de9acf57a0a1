/*
 * Routes cookie reads, writes and syncs to one of three backends picked from the flags held here.
 * The pick is made again on each call through cookieBackendLazy, but each backend instance is
 * created only once and then reused. Syncing goes through CookieSyncManager, either on the
 * caller's thread or on one shared worker thread.
 */
package com.dalveren.cookiesmanager

import android.content.Context
import android.os.Looper
import android.webkit.CookieSyncManager
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import java.util.concurrent.Executors

internal object CookieManagerHolder {
    var appContext: Context? = null
    var remoteEnabled = false
    var backgroundSyncEnabled = false
    var useSyncManager = false

    /**
     * There is a single thread, so background syncs run one at a time in the order they were
     * queued.
     */
    val syncExecutor = Executors.newSingleThreadExecutor()

    /**
     * Keeps the application context the cookie stores read their preferences from, and whether the
     * app-managed (remote) cookie backends are used instead of the WebView's own.
     */
    fun init(context: Context, remoteEnabled: Boolean) {
        appContext = context.applicationContext
        this.remoteEnabled = remoteEnabled
    }

    private val whitelistBackendLazy: CookiesManager by lazy {
        WhitelistCookieBackend()
    }

    private val protectedBackendLazy: CookiesManager by lazy {
        ExpiringCookieBackend()
    }

    private val nativeBackendLazy: CookiesManager by lazy {
        SetCookieBackend()
    }

    /**
     * If remoteEnabled is false, SetCookieBackend is used whatever useSyncManager says. If it is
     * true, ExpiringCookieBackend is used when useSyncManager is set and WhitelistCookieBackend
     * otherwise.
     */
    private val cookieBackendLazy: CookiesManager
        get() = if (remoteEnabled) {
            if (useSyncManager) {
                protectedBackendLazy
            } else {
                whitelistBackendLazy
            }
        } else {
            nativeBackendLazy
        }

    @JvmStatic
    fun getCookieBackend() = cookieBackendLazy

    @JvmStatic
    fun syncCookies() {
        fun sync() {
            // Reading the backend here creates it on first use, before the sync starts.
            cookieBackendLazy.javaClass
            CookieSyncManager.getInstance()?.sync()
        }

        // Only calls made on the main thread with background sync on go to the executor. Every
        // other call syncs on the caller's thread.
        if (backgroundSyncEnabled && Looper.myLooper() == Looper.getMainLooper()) {
            AppLogger.log("sync in background thread")
            ExecutorProxy.executeOn(Runnable {
                sync()
            }, syncExecutor)
        } else {
            sync()
        }
    }

    @JvmStatic
    fun getCookie(urlString: String?): String {
        return cookieBackendLazy.getCookieString(urlString)
    }

    @JvmStatic
    fun setCookie(urlString: String?, cookieString: String?) {
        cookieBackendLazy.setCookie(urlString, cookieString)
    }
}
