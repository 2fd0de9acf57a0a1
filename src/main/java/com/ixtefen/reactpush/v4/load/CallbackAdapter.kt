package com.ixtefen.reactpush.v4.load

import android.content.Intent
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.j0
import com.dalveren.addon.bcaflazz.bridge.web.BcaFlazzWebBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.common.DataResponse
import com.dalveren.addon.firebaseid.proto.FirebaseAppInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdListener
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseResolver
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
    BcaCall.ResponseCallback,
    Action {

    /**
     * Kind 4 resolves the web bridge's promise, or does nothing if it is null; every other kind
     * resolves through the RN module.
     */
    override fun onResponse(response: BcaFlazzResponse) {
        when (kind) {
            4 -> {
                val bridge = target as BcaFlazzWebBridge
                bridge.webPromise?.resolve(response)
            }
            else -> RNBCAFlazzModuleRN73.resolvePromise(target as PromiseResolver, response)
        }
    }

    /**
     * Kind 2 hands the target Intent on and ignores the task.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            2 -> j0.a(target as Intent)
            else -> {
                val listener = target as FirebaseIdListener
                if (task.isSuccessful) {
                    val appInstanceId = task.result as String?
                    if (appInstanceId == null) {
                        listener.onResponse(DataResponse.error())
                    } else {
                        listener.onResponse(DataResponse.success(FirebaseAppInstanceIdResponse(appInstanceId)))
                    }
                } else {
                    // An exception without a message is reported with an empty message.
                    listener.onResponse(DataResponse.error(task.exception?.message ?: ""))
                }
            }
        }
    }

    /**
     * Both tasks are started before the join; the continuation runs on executor config.b once both
     * finish, whether they succeed or fail.
     */
    override fun then(unused: Void?): Task<Any?> {
        val config = target as com.google.firebase.remoteconfig.b_2
        val firstTask = config.c.b()
        val secondTask = config.d.b()
        return Tasks.whenAllComplete(firstTask, secondTask)
            .continueWithTask(config.b, com.google.firebase.remoteconfig.a_2(config, firstTask, secondTask))
    }

    /**
     * This releases the latch that PluginAwareBundleLoader awaits after a download.
     */
    override fun onLoadFinished() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Acts on the argument, not on target.
     */
    override fun invoke(listener: Any?) {
        (listener as com.google.android.exoplayer2.analytics.AnalyticsListener).c0()
    }

    override fun run() {
        (target as Function0<*>).invoke()
    }
}
