/*
 * Suspend function: only delegates to BscPreManager.nfcCheck within the caller's coroutine.
 */
package com.dalveren.app.bsc

suspend fun preloadParallel4() {
    BscPreManager.nfcCheck()
}
