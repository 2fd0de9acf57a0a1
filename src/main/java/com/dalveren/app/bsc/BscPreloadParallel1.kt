/*
 * Suspend function: only delegates to BscPreManager.bscPrecheck within the caller's coroutine.
 */
package com.dalveren.app.bsc

suspend fun preloadParallel1() {
    BscPreManager.bscPrecheck()
}
