package androidx.camera.camera2.internal

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * The camera control's wait for a session-config update: the future it resolves ends once the
 * session runs with update [sessionUpdateId] of [control]. No camera session runs here, and
 * [v.r] applies an update as it counts it, so the wait ends at once, with no value.
 */
class SessionUpdateWaitResolver(private val control: v, private val sessionUpdateId: Long) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        completer.set(null)
        return "waitForSessionUpdateId:$sessionUpdateId of $control"
    }
}
