package com.dalveren.app.util.firebase

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.LaunchConfigStore
import com.dalveren.app.startup.StartupTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object FirebaseFinishNotifier : StartupTask {
    private val finished = AtomicBoolean(false)
    // Guarded by callbacks; set once the queued callbacks have been handed over in order.
    private var drained = false
    private val callbacks: MutableList<FirebaseAction> = androidx.fragment.app.m.e()
    /**
     * Read once on first use, then fixed for the life of the process.
     */
    private val fastLockEnabled: Boolean by lazy { FastLockFlagProvider() }
    fun isFastLockEnabled() = fastLockEnabled

    /**
     * Any failure while reading the config leaves the flag off.
     */
    private val FastLockFlagProvider = {
        var enabled = false
        try {
            enabled = LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
                .getBoolean("firebase_finish_lock_opt")
        } catch (e: Exception) {
            // 读取失败时保持关闭
        }
        enabled
    }

    /**
     * Whether the application starts Firebase itself on a pool thread (FirebaseInitTask). Read once
     * from the launch config, like the fast-lock flag; a failed read leaves it off.
     */
    private val asyncInitEnabled: Boolean by lazy {
        try {
            LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
                .getBoolean("firebase_async_init")
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isAsyncInitEnabled(): Boolean = asyncInitEnabled

    /**
     * True only once the queued callbacks have been handed over, so a caller that runs its action
     * at once does not overtake an older queued one.
     */
    @JvmStatic
    fun isFinished(): Boolean {
        return synchronized(callbacks) { drained }
    }

    fun notifyFinish() {
        AppLogger.debug("FirebaseHelper:onFinish")
        // Only the first call runs the callbacks. Later calls only log.
        if (finished.compareAndSet(false, true)) {
            val callbacksCopy = CopyOnWriteArrayList<FirebaseAction>()
            while (true) {
                synchronized(callbacks) {
                    // With the flag on, callbacks run after the lock is released, so a slow callback
                    // does not hold up addCallback.
                    if (isFastLockEnabled()) {
                        // 锁内只复制引用
                        callbacksCopy.addAll(callbacks)
                    } else {
                        // 锁内直接执行
                        drained = true
                        callbacks.forEach { it?.run() }
                    }
                    callbacks.clear()
                    if (callbacksCopy.isEmpty()) {
                        drained = true
                        return
                    }
                }

                // 锁外执行
                callbacksCopy.forEach { it?.run() }
                callbacksCopy.clear()
            }
        }
    }

    /**
     * Once finished and the queued callbacks have been run, the callback runs at once on the
     * caller's thread while the lock is still held.
     */
    @JvmStatic
    fun addCallback(callback: FirebaseAction) {
        synchronized(callbacks) {
            if (drained) {
                callback.run()
            } else {
                callbacks.add(callback)
            }
        }
    }
}
