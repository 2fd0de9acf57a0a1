package com.dalveren.app.apm.anr

/**
 * Counts the home screen's resumes per activity instance (keyed by its hash) for ANR monitoring.
 * Callbacks held for an instance run once, on its second resume after launch has completed.
 */
object HomeResumeTracker {

    @JvmField
    var lastActivityHash = 0

    @JvmField
    var resumeCount = 0

    @JvmField
    var hasTriggered = false

    @JvmField
    val pendingCallbacks = HashMap<Int, MutableList<() -> Unit>>()
}
