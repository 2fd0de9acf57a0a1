package com.dalveren.app.application.shopeetask.timing

import java.util.Timer

/**
 * Times the launch in whole seconds: the application starts [timer] with a LaunchTimingTask that
 * adds one to [elapsedSeconds] each second; resetTimer, called when the user first acts on a
 * page, stops it.
 */
class TimingTracker {
    @Volatile
    var timer: Timer? = null

    @Volatile
    var elapsedSeconds = 0

    /** The time counted so far, in seconds. */
    val duration: Double
        get() = elapsedSeconds.toDouble()

    @Synchronized
    fun resetTimer() {
        timer?.cancel()
        timer = null
    }
}
