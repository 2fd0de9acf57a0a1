package com.dalveren.leego.render.common.monitor

/**
 * The host's watcher of DRE image loads (set through DREImageLoadMonitor.setMonitor): told when a
 * load starts, succeeds (and from where) or fails, when an item card's image code is set up, and
 * when the item becomes visible.
 */
interface IDREImageLoadMonitor {
    fun onImageLoadStart(imageUrl: String)

    fun onImageLoadSuccess(imageUrl: String, source: String)

    fun onImageLoadFailed(imageUrl: String)

    fun onItemCodeInit(imageUrl: String, type: String)

    fun onItemHasVisible(imageUrl: String)
}
