package com.dalveren.app.application.shopeetask.timing

import java.util.TimerTask

/** One tick of the launch timer: one more second of launch. */
class LaunchTimingTask(private val tracker: TimingTracker) : TimerTask() {
    override fun run() {
        tracker.elapsedSeconds++
    }
}
