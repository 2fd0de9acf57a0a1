package com.dalveren.app.cws.net

import com.google.gson.JsonObject
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

// Runs the prepare request after the timeout unless it has already run.
suspend fun prepareTimeoutCoroutine(finished: AtomicBoolean, sessionKey: String, gson: JsonObject) {
    // Cancelling the job during this delay stops the coroutine, so no request follows.
    delay(CwsNetworkManager.timeout)
    if (finished.compareAndSet(false, true)) {
        CwsNetworkManager.requestConfirmationPage(gson, sessionKey)
        Logger2.log("CwsNetworkManager", "$sessionKey-> prepare for init cronet timeout")
    }
}
