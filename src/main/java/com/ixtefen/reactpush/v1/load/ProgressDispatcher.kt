package com.ixtefen.reactpush.v1.load

import com.ixtefen.reactpush.listener.BundleLoadListener

/**
 * Tells listener how far the plugin download has come; posted to the main thread by the loader.
 */
class ProgressDispatcher(
    private val listener: BundleLoadListener,
    private val progress: Int,
) : Runnable {

    override fun run() {
        listener.onProgress(progress)
    }
}
