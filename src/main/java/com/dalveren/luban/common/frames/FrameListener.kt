package com.dalveren.luban.common.frames

/**
 * A task told once per frame by FrameCallbackMgr, on the main thread.
 */
interface FrameListener {
    fun onFrame()
}
