package com.dalveren.app.bsc

/**
 * Runs refreshWifiResult directly on the calling thread, with no suspension.
 */
fun preloadParallel8() {
    BscPreManager.refreshWifiResult()
}
