package com.ixtefen.reactpush.v4.load

import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.v4.download.PluginDownloader

class PluginLoadTask(
    private val listener: BundleLoadListener,
    private val pluginNames: List<String>,
    private val callback: PluginDownloader.ListenerRegistration?,
    private val forceReload: Boolean
) : Runnable {

    /**
     * Only forwards to onBeginLoadingPlugins, so it runs on whichever thread executes it; the loader posts
     * it to the UI thread.
     */
    override fun run() {
        listener.onBeginLoadingPlugins(pluginNames, callback, forceReload)
    }
}
