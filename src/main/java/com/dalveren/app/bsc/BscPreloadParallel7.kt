/*
 * Plain function: refreshBsc6Data runs synchronously on whichever thread calls this.
 */
package com.dalveren.app.bsc

fun preloadParallel7() {
    BscPreManager.refreshBsc6Data()
}
