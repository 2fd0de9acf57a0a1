package com.dalveren.app.authentication

/**
 * The suspend work a CancellableScope repeats: PollingCoroutine runs it once at the start and
 * again after each timeout (ExpiryTimeSaveCoroutine saves the authentication expiry time).
 */
interface CancellableBlock {
    suspend operator fun invoke()
}
