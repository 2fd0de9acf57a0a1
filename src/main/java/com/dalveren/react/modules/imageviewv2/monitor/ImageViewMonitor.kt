/*
 * Holds a mutable list of Runnable callbacks that callers append to and read directly.
 */
package com.dalveren.react.modules.imageviewv2.monitor

class ImageViewMonitor {
    @JvmField
    var callbacks = arrayListOf<Runnable>()

    fun addCallback(runnable: Runnable) {
        callbacks.add(runnable)
    }
}
