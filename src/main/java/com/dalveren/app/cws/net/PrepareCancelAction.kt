package com.dalveren.app.cws.net

import com.google.gson.JsonObject
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

// Runs the prepare request once if it has not run yet, then stops the timeout job and its scope.
class PrepareCancelAction(
    val finished: AtomicBoolean,
    val sessionKey: String,
    val gson: JsonObject,
    val job: Job,
    val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The timeout coroutine shares this flag, so the prepare request runs at most once between
        // them.
        if (finished.compareAndSet(false, true)) {
            CwsNetworkManager.requestConfirmationPage(gson, sessionKey)
            Logger2.log("CwsNetworkManager", "$sessionKey-> prepare for waiting for finish init cronet")
        }
        // Cancelled even when the request already ran.
        job.cancel()
        scope.cancel()
    }
}
