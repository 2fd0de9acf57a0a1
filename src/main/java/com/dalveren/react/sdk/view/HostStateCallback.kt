package com.dalveren.react.sdk.view

/**
 * A native view told when its host screen resumes, pauses and is done with it (see
 * HostLifecycleListener).
 */
interface HostStateCallback {
    fun onResume()

    fun onPause()

    fun onDestroy()
}
