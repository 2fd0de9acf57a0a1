/*
 * An adapter casts its target per callback. The player event sends media metadata to listeners,
 * and BCA messages resolve a promise resolver. The boolean task completion reports Google Pay
 * readiness, or a failure message, to the web bridge.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseResolver
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.module.googlepay.GooglePayAvailabilityBridge
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityResponse

class o0(
    @JvmField val target: Any
) : ListenerSet.Event<Any>,
    BcaCall.ResponseCallback2<BcaMessage>,
    OnCompleteListener<Boolean> {

    override fun invoke(receiver: Any) {
        (receiver as Player.Listener).onMediaMetadataChanged((target as n0.b_2).`this$0`.P)
    }

    override fun onMessage(data: BcaFlazzResponse<out BcaMessage>) {
        @Suppress("UNCHECKED_CAST")
        (target as PromiseResolver<Any>).resolve(data)
    }

    override fun onComplete(task: Task<Boolean>) {
        val bridge = target as GooglePayAvailabilityBridge
        try {
            // The getResult overload rethrows an ApiException directly, and other task failures
            // surface as runtime exceptions. The catch turns any of them into a failure response
            // carrying exception.toString().
            val result: Boolean? = task.getResult(ApiException::class.java)
            if (result != null) {
                bridge.sendResponse(BridgeResult2.withData(GooglePayAvailabilityResponse.invoke(result)))
            } else {
                bridge.sendResponse(BridgeResult2.failure("Result from isReadyToPay task is null."))
            }
        } catch (exception: Exception) {
            bridge.sendResponse(BridgeResult2.failure(exception.toString()))
        }
    }
}
