/*
 * Runs screenshot detection as a thread-pool task. It looks up the listener for the monitor's
 * current activity name while holding the listeners map's lock, then runs the detector outside
 * that lock and returns Unit.
 */
package com.dalveren.addon.screenshot.impl

import android.net.Uri
import com.dalveren.addon.screenshot.impl.ScreenshotMonitor.ScreenshotObserver
import com.dalveren.threadpool.Task2

class ScreenshotDetectTask(
    private val observer: ScreenshotObserver,
    private val uri: Uri?,
    private val screenshotMonitor: ScreenshotMonitor
) : Task2<Any> {
    override fun onDoTask(): Any {
        ScreenshotDetector.detectScreenshot(
            observer.context,
            observer.context.contentResolver,
            uri,
            synchronized(screenshotMonitor.listeners) { screenshotMonitor.listeners[screenshotMonitor.getActivityName()] },
            screenshotMonitor.currentActivityName
        )
        return Unit
    }
}
