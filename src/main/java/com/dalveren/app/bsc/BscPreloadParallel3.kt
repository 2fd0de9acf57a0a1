/*
 * Suspend function: only delegates to BscPreManager.pinlessCheck within the caller's coroutine.
 */
package com.dalveren.app.bsc

suspend fun preloadParallel3() {
    BscPreManager.pinlessCheck()
}
