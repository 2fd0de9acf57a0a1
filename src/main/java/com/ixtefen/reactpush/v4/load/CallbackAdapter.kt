/*
 * Lets one object serve as a bundle-load callback, an ExoPlayer listener event, a Task completion
 * listener, a Task continuation, a BCA response callback or an RxJava Action. Each override casts
 * the constructor's target to the type it needs, so a target of the wrong type fails with
 * ClassCastException when that override is called. kind changes behaviour only in onMessage (4 or
 * other) and onComplete (2 or other); the other overrides ignore it. PluginAwareBundleLoader
 * passes a CountDownLatch with kind 0, so onLoadFinished releases its waiting thread.
 */
package com.ixtefen.reactpush.v4.load

import android.content.Intent
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.j0
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.proto.FirebaseAppInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdResponseListener
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import io.reactivex.functions.Action
import java.util.concurrent.CountDownLatch

/**
 * Shared callback implementation; [kind] selects the behaviour where one interface serves several callers.
 */
class CallbackAdapter(private val target: Any, private val kind: Int) :
    BundleLoader.LoadCallback,
    ListenerSet.Event<Any?>,
    OnCompleteListener<Any?>,
    SuccessContinuation<Void?, Any?>,
    BcaCall.ResponseCallback2<BcaMessage>,
    Action {

    /**
     * Kind 4 resolves the web bridge's promise, or does nothing if it is null; every other kind
     * resolves the RN module's promise callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
        when (kind) {
            4 -> {
                // Generic arguments are erased, so this cast checks only that target is a
                // BridgeModule.
                val bridge = target as BridgeModule<*, BcaFlazzResponse<*>>
                bridge.webPromise?.resolve(response)
            }
            else -> (target as PromiseCallback<BcaFlazzResponse<*>>).resolve(response)
        }
    }

    /**
     * Kind 2 ignores the task and passes target as an Intent to j0.a. Any other kind turns the
     * task outcome into an ApiResult for a FirebaseIdResponseListener.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            2 -> j0.a(target as Intent)
            else -> {
                val listener = target as FirebaseIdResponseListener
                if (task.isSuccessful) {
                    // A non-String result throws here. A null result gives a plain failure with no
                    // data.
                    val appInstanceId = task.result as String?
                    if (appInstanceId == null) {
                        listener.onResponse(ApiResult.failure())
                    } else {
                        listener.onResponse(ApiResult.successWithData(FirebaseAppInstanceIdResponse(appInstanceId)))
                    }
                } else {
                    // If the task has no exception or no message, the failure carries an empty
                    // message.
                    listener.onResponse(ApiResult.failureWithMessage(task.exception?.message ?: ""))
                }
            }
        }
    }

    /**
     * Ignores its input and starts config.c.b() and config.d.b(). whenAllComplete finishes after
     * both tasks end, whether or not they succeed, and a_2 then builds the next task with config.b
     * as the executor.
     */
    override fun then(unused: Void?): Task<Any?> {
        val config = target as com.google.firebase.remoteconfig.b_2
        val firstTask = config.c.b()
        val secondTask = config.d.b()
        return Tasks.whenAllComplete(firstTask, secondTask)
            .continueWithTask(config.b, com.google.firebase.remoteconfig.a_2(config, firstTask, secondTask))
    }

    /**
     * Releases the thread blocked in latch.await() inside loadBundleList's onSuccess.
     */
    override fun onLoadFinished() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Here target is unused; the argument is each listener the ListenerSet notifies.
     */
    override fun invoke(listener: Any) {
        (listener as com.google.android.exoplayer2.Player.Listener).onRenderedFirstFrame()
    }

    /**
     * Target must be a Kotlin Function0, and its return value is discarded.
     */
    override fun run() {
        (target as Function0<*>).invoke()
    }
}
