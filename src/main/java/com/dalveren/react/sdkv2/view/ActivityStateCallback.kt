package com.dalveren.react.sdkv2.view

/**
 * A native view told when its host screen resumes, pauses and is done with it (see
 * ActivityLifecycleListener).
 */
interface ActivityStateCallback {
    fun onResume()

    fun onPause()

    fun onDestroy()
}
