package com.dalveren.app.bsc

/**
 * Runs refreshBsc7Data directly on the calling thread, with no suspension.
 */
fun preloadParallel8() {
    BscPreManager.refreshBsc7Data()
}
