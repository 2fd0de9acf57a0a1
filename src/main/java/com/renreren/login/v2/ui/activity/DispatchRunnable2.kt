/*
 * Holds a kind code and three untyped values, and when run casts them to the types the chosen
 * branch expects, then hands them on. A kind paired with values of other types fails with a
 * ClassCastException at the cast. Kinds 0 to 9 each have a branch, and any other kind falls to the
 * location request. Kinds 0, 4, 6 and the fallback carry their own logic, while the rest forward
 * to a single call. Only kind 4 and the fallback catch errors, turning them into a failure result
 * or a logged error.
 */
package com.renreren.login.v2.ui.activity

import android.location.LocationManager
import android.os.Bundle
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.react.bridge.Promise
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.TextTransformRequest
import com.dalveren.addon.databridge.proto.TextTransformResponse
import com.dalveren.app.data.CwsDataBridgeHandler
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.glide.monitor.GlideMonitor
import com.dalveren.glide.monitor.utils.ImageMetricsJson
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.MuteVideoCallback
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.sz.reinforce.Aegis
import com.ixbevo.login.common.net.LoginNetHelper
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.noti.RegionUtil
import com.ixbevo.sppalipay.noti.SingleLocationListener
import kotlin.jvm.functions.Function1

/**
 * Runs one of several posted tasks, chosen by [kind], with up to three captured values.
 */
class DispatchRunnable2(
    val kind: Int,
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // All three values are cast before anything runs, so a mismatched value fails
                // before the log line or any call.
                val owner = target as OtpRequestCallback
                val callback = firstArg as GatewayCallback<LoginNetHelper>
                val helper = secondArg as LoginNetHelper
                Logger2.info("LoginOTPViewModel", "request otp succeed.")
                // The caller's callback sees the helper before the view model starts the resend countdown and
                // clears the loading flag.
                callback.onSuccess(helper)
                owner.viewModel.startCountdown()
                owner.viewModel.loadingState.value = false
            }
            1 -> {
                val owner = target as CustomTabLoginMethodHandler
                val request = firstArg as LoginClient.Request
                val extras = secondArg as Bundle
                com.facebook.login.CustomTabLoginMethodHandler.b(owner, request, extras)
            }
            2 -> {
                val owner = target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                val trackFormat = firstArg as com.google.android.exoplayer2.Format
                val mixOption = secondArg as com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
                // The input-format report of the dispatcher (its listener is the library's own
                // field), which tells the listener of the new format on the dispatcher's handler.
                owner.inputFormatChanged(trackFormat, mixOption)
            }
            3 -> {
                val result = target as Promise
                val name = firstArg as String
                val module = secondArg as RNBITrackerModuleV2V2
                // Here the promise comes first and the module last, while kind 5 puts the module
                // between promise and payload; each order matches its static helper's parameters.
                com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2.runTrackPageDataUpdate(result, name, module)
            }
            4 -> {
                val handler = target as CwsDataBridgeHandler
                val payload = firstArg as TextTransformRequest
                val callback = secondArg as DataBridge2.DataCallback
                try {
                    val manager = handler.manager
                    val text = payload.text
                    val type = payload.type
                    val transformed: String?
                    if (manager.entriesWithExtra.indexOfKey(type) >= 0) {
                        val extra = manager.extraArgument()
                        transformed = Aegis.fire(manager.entriesWithExtra.get(type), text, extra)
                    } else if (manager.entries.indexOfKey(type) >= 0) {
                        transformed = Aegis.fire(manager.entries.get(type), text)
                    } else {
                        transformed = null
                    }
                    // A null result, from an unknown type or from fire itself, is reported as
                    // failure 1 with a fixed message rather than as a success.
                    if (transformed != null) {
                        val response: JsonModel = TextTransformResponse(transformed)
                        callback.onData(BridgeResult2.Success(response.toJsonObject(), null))
                    } else {
                        callback.onData(BridgeResult2.Failure(1, "Parameters are invalid"))
                    }
                } catch (e: Throwable) {
                    // Any throwable, such as one from fire or toJsonObject, also becomes failure
                    // code 1, and a null message becomes an empty string.
                    callback.onData(BridgeResult2.Failure(1, e.message ?: ""))
                }
            }
            5 -> {
                val result = target as com.dalveren.leego.js.core.engine.binding.DREPromise
                val module = firstArg as DRENavigationModule
                val payload = secondArg as String
                com.dalveren.app.dre.instantmodule.DRENavigationModule.runOpenExternalLink(result, module, payload)
            }
            6 -> {
                val info = firstArg as ImageInfo2
                val dataSource = secondArg
                // Failed loads and memory-cache hits skip the trace lookup, but they are still
                // dispatched and given metrics below.
                if (!info.isFailed && !info.isFromMemory) {
                    val url = info.url
                    val traces: com.bumptech.glide.util.LruCache<String, com.bumptech.glide.a_2.a_3> = com.bumptech.glide.a_2.a
                    val trace = traces.get(url)
                    // Removing the entry means a later report for the same URL won't find this
                    // trace again.
                    if (trace != null) {
                        traces.remove(url)
                    }
                    info.traceLog = info.traceLog + "\n" + trace
                }
                GlideMonitor.dispatchImageInfo(info)
                // Metrics are only written when the data source is an ExtraInfo; any other value,
                // or null, is left untouched.
                val extraInfo = dataSource as? ExtraInfo
                extraInfo?.metrics = ImageMetricsJson.toJson(info)
            }
            7 -> {
                val delegate = target as DREActivityDelegate
                val context = firstArg as DREContext
                val data = secondArg as JSValue
                delegate.renderHost.onPageRenderSucceed(context, data)
            }
            8 -> {
                val block = target as () -> Any?
                val result = firstArg
                val engine = secondArg as DREEngine
                DREEngine.runInitBlock(block, result, engine)
            }
            9 -> {
                val muteVideo = target as DREHighLightVideoModule
                val contextName = firstArg as String
                // A Ref.BooleanRef is a shared mutable boolean, so a change made by the call is
                // visible to anyone holding the same ref.
                val callback = secondArg as kotlin.jvm.internal.Ref.BooleanRef
                MuteVideoCallback.callMuteVideo(muteVideo, contextName, callback)
            }
            else -> {
                val manager = target as LocationManager
                val listener = firstArg as SingleLocationListener
                val callback = secondArg as Function1<Any?, Unit>
                // runCatching turns any exception from the provider checks or from
                // requestLocationUpdates, such as a SecurityException without location permission,
                // into a failure instead of a crash.
                Result.runCatching {
                    when {
                        // The network provider wins when both providers are enabled. With neither
                        // enabled, nothing is requested and the callback isn't called.
                        RegionUtil.isNetworkProviderEnabled(manager) -> {
                            // Updates arrive no more often than every 2000 ms and 500 m of
                            // movement for the network provider, while GPS below uses 100 m.
                            manager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                2000L,
                                500.0F,
                                listener
                            )
                        }

                        RegionUtil.isGpsProviderEnabled(manager) -> {
                            manager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                2000L,
                                100.0F,
                                listener
                            )
                        }
                    }
                    // Makes Unit the lambda's value, so the when, which has no else, serves only
                    // as a statement.
                    Unit
                }.onFailure {
                    SppAlipaySdk.logger?.error("RegionUtil", "requestLocationUpdates, error", it)
                    // On failure the callback receives null, so the caller still gets an answer
                    // when no updates were registered.
                    callback(null)
                }
            }
        }
    }
}
