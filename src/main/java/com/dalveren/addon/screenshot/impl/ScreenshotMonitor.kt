/*
 * Watches the device's external image store for changes and forwards likely screenshots to a
 * listener registered for the activity that is current at the time. ScreenshotMonitor keeps one
 * listener per activity name in a map, and that map is also the lock for every read and write of
 * it. The content observer is registered when the first listener arrives and unregistered when the
 * last one leaves; start and stop re-register or unregister it without touching the map. Change
 * callbacks arrive on a dedicated handler thread, which hands detection work to a task executor
 * instead of running it on that thread.
 */
package com.dalveren.addon.screenshot.impl

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.appuser.ActivityNameProvider
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.threadpool.FailCallback
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.TaskExecutor

/**
 * Creates and starts a new handler thread for each observer. If the stack-size adjustment throws,
 * the error is reported as non-fatal and the thread still starts with default settings. Reading
 * looper after start waits until the thread's looper is ready.
 */
private fun startScreenshotThread(): Looper {
    HandlerThread("ScreenshotProvider").let {
        runCatching {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(it)
            }
        }.onFailure {
            LuBanMgr.getNonFatalTracker().report(it)
        }
        it.start()
        return it.looper
    }
}

class ScreenshotMonitor(
    context: Context,
    getCurrentActivityName: ActivityNameProvider,
) : ScreenshotController {

    val threadPoolEnabled = true
    val currentActivityName: () -> String = getCurrentActivityName
    /**
     * Keyed by activity name, so a second registration from the same activity replaces the earlier
     * listener.
     */
    val listeners = HashMap<String, ScreenshotListener>()
    /**
     * Built during construction, so the handler thread is already running before any listener
     * registers.
     */
    val observer = ScreenshotObserver(context)

    /**
     * Only the first listener (empty map) starts the observer. If that start fails, the method
     * returns false and the listener is not stored. For example, if activity A registers and then
     * B does, only A's call registers the observer.
     */
    override fun registerListener(listener: ScreenshotListener): Boolean {
        return synchronized(listeners) {
            // Register contentObserver if no listeners are registered
            if (listeners.isEmpty()) {
                val success = observer.start()
                if (!success) return false
            }
            // The key comes from the activity that is current at call time, not from the listener
            // object.
            listeners[getActivityName()] = listener
            AppLogger.log("[Screenshot] Registered for ${getActivityName()}")
            true
        }
    }

    override fun unregisterListener(): Boolean {
        // Unregister contentObserver once no listeners remain; returns false if that fails
        return synchronized(listeners) {
            // Removes whatever is stored under the current activity's name, and does nothing if
            // that name is absent.
            listeners.remove(getActivityName())
            if (listeners.isEmpty()) {
                observer.stop()
            } else {
                true
            }
        }
    }

    /**
     * Re-registers the observer only while listeners exist. The Boolean from observer.start() is
     * not used here.
     */
    override fun start() {
        if (synchronized(listeners) { listeners.isNotEmpty() }) {
            AppLogger.log("[Screenshot] Registering again")
            observer.start()
        }
    }

    /**
     * Unregisters the observer but keeps the listener map, so a later start() can resume for the
     * same activities.
     */
    override fun stop() {
        AppLogger.log("[Screenshot] unregistering")
        observer.stop()
    }

    fun getActivityName(): String {
        return currentActivityName()
    }

    /**
     * Passing the handler makes ContentResolver deliver onChange on the screenshot thread, not the
     * main thread.
     */
    inner class ScreenshotObserver(val context: Context) : ContentObserver(Handler(startScreenshotThread())) {

        val initialFlag = 0

        fun start(): Boolean {
            return try {
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.getContentUri("external")
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                // notifyForDescendants is true, so changes to individual image URIs beneath the
                // collection also trigger onChange.
                context.contentResolver.registerContentObserver(uri, true, this)
                true
            } catch (e: Exception) {
                // Any exception from registration becomes a plain false and is not logged.
                false
            }
        }

        fun stop(): Boolean {
            return try {
                context.contentResolver.unregisterContentObserver(this)
                true
            } catch (e: Exception) {
                false
            }
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            AppLogger.log("[Screenshot] Inside onchange")
            // Changes are ignored unless the activity that is current now has a listener, which
            // avoids dispatching work for screens that are not listening.
            if (!synchronized(listeners) { listeners.containsKey(getActivityName()) }) return
            if (threadPoolEnabled) {
                val poolType: PoolType? = PoolType.IO
                // The task receives the observer, the changed URI and the monitor, which gives it
                // access to the context and the listener map.
                val task = ScreenshotDetectTask(this, uri, this@ScreenshotMonitor)
                val callback = FailCallback { LuBanMgr.getNonFatalTracker().report(it) }
                if (poolType != null && poolType != PoolType.Fixed) {
                    TaskExecutor.Holder.instance.dispatch(poolType, task, 5, 0L, 0L, null, callback)
                }
            } else {
                // Queries the changed image off the observer thread and notifies the listener only
                // for recent pictures.
                ThreadPoolRunner.runOnWorker execute@{
                    if (uri == null) return@execute
                    try {
                        AppLogger.log("[Screenshot] Inside on change main thread starting...")
                        val relativePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            context.contentResolver.query(
                                uri,
                                arrayOf(MediaStore.Images.Media.RELATIVE_PATH),
                                null,
                                null,
                                null,
                            ).use { c ->
                                if (c != null && c.moveToFirst()) {
                                    c.getString(c.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH))
                                } else {
                                    ""
                                }
                            }
                        } else {
                            ""
                        }
                        // Only images whose relative path begins with the standard Pictures
                        // directory continue past this point.
                        if (!relativePath.startsWith(Environment.DIRECTORY_PICTURES)) {
                            return@execute
                        }
                        val uriArray = context.contentResolver.query(
                            uri,
                            arrayOf(MediaStore.Images.Media.DATE_TAKEN),
                            null,
                            null,
                            MediaStore.Images.ImageColumns.DATE_ADDED + " desc",
                        )
                        if (uriArray != null && uriArray.moveToFirst()) {
                            val columnIndex = uriArray.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                            if (columnIndex == -1) {
                                return@execute
                            }
                            val dateTaken = uriArray.getLong(columnIndex)
                            // Example: if an image was taken 3000 ms before now, the listener is
                            // notified; at 10000 ms it is ignored.
                            if (System.currentTimeMillis() - dateTaken < 5000L) {
                                // The listener is looked up again under the lock because it may
                                // have been removed since the check in onChange; ?. skips the call
                                // in that case.
                                synchronized(listeners) { listeners[getActivityName()] }?.onScreenshot(ScreenshotEvent())
                            }
                        }
                        AppLogger.log("[Screenshot] finished detecting")
                    } catch (e: Exception) {
                        return@execute
                    }
                }
            }
        }
    }
}
