/*
 * Suspend function: only delegates to BscPreManager.thirdPartyCheck within the caller's coroutine.
 */
package com.dalveren.app.bsc

suspend fun preloadParallel2() {
    BscPreManager.thirdPartyCheck()
}
