/*
 * Returns a callable that cancels its pending job and starts a new waitMs timer, so only a call's
 * last invocation within the window runs block.
 */
package vn.ai.faceauth.sdk.camera.core.analyzer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun debounce(
    waitMs: Long = 300L,
    scope: CoroutineScope,
    block: suspend () -> Unit
): () -> Unit {
    var debounceJob: Job? = null
    return {
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(waitMs)
            block()
        }
    }
}
