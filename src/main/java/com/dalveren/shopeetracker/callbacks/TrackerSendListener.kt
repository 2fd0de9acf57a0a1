package com.dalveren.shopeetracker.callbacks

import com.dalveren.shopeetracker.data.CacheManager

/**
 * Listens to the tracker's sends. Its posted step autoFlushCache (the task n2 kind 19) moves the
 * events still held in the memory-mapped buffer into the event cache, so that the next send finds
 * them. guess: "auto flush cache" flushes the mmap buffer (CacheManager.flushMMAP); nothing else in
 * the tree shows the listener.
 */
open class TrackerSendListener {
    companion object {
        @JvmStatic
        fun autoFlushCache(listener: TrackerSendListener) {
            CacheManager.flushMMAP()
        }
    }
}
