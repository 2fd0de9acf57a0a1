/*
 * Plain function: refreshBsc4Data runs synchronously on whichever thread calls this.
 */
package com.dalveren.app.bsc

fun preloadParallel5() {
    BscPreManager.refreshBsc4Data()
}
