package com.dalveren.app.bsc

/**
 * Plain function: refreshBsc5Data runs synchronously on whichever thread calls this.
 */
fun preloadParallel6() {
    BscPreManager.refreshBsc5Data()
}
