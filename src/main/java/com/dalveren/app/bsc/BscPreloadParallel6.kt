package com.dalveren.app.bsc

/**
 * Plain function: refreshSensorResult runs synchronously on whichever thread calls this.
 */
fun preloadParallel6() {
    BscPreManager.refreshSensorResult()
}
