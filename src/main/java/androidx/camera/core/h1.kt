/*
 * Runs one of several posted actions from a single Runnable. The constructor stores an opcode and
 * two untyped arguments, and run() switches on the opcode, casts both arguments to the types that
 * branch expects, and hands them to the matching module, bridge, cache, registry or upload
 * manager. Opcodes 0 through 11 each have their own branch, and any other value falls through to
 * the lifecycle-observer branch. If the arguments do not match the types the chosen branch casts
 * to, run() throws ClassCastException before that branch does any work.
 */
package androidx.camera.core

import android.app.Activity
import android.content.Context
import android.view.ViewTreeObserver
import androidx.camera.camera2.internal.x
import androidx.lifecycle.Lifecycle
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.bridge.react.RNDigitalSignatureModule
import com.dalveren.addon.screen.bridge.web.SetBrightnessBridge
import com.dalveren.addon.screen.proto.BrightnessRequest
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.app.web2.bridge.share.ShareBridge
import com.dalveren.app.ui.webview.WebViewActivity
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateView
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.ViewTreeTraversalListener
import com.dalveren.luban.common.utils.lru.ExpiringLruCache
import com.dalveren.luban.module.fullload.business.gesture.FullLoadGestureCallback
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.sdkmanager.FileUploadCallback
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.sharing.model.ShareResult
import com.dalveren.web.sdk.bridge.protocol.sharing.ShareDataResponse
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.dynamic.base.DUTemplate
import app.text.SpanTextFormatter
import kotlin.jvm.internal.Ref
import java.util.HashSet

/** Runs one of several posted actions, selected by [a_5]. */
class h1(opcode: Int, first: Any, second: Any?) : Runnable {
    /**
     * Branch selector read by run(). It is set once in init and never changed.
     */
    @JvmField
    val a_5: Int
    /**
     * First argument, cast in run() to a different type for each opcode.
     */
    @JvmField
    val b: Any
    /**
     * Second argument, and it may be null. For opcode 9 it is passed unchanged as the cache key.
     */
    @JvmField
    val c_4: Any?
    override fun run() {
        when (a_5) {
            0 -> {
                val callback = (b as j1).f
                // The results from x0.p() go to onImageSaved on val$a of the callback held in
                // field f.
                val results = x0.p()
                (callback as `x0$d`).`val$a`.onImageSaved(results)
            }
            1 -> RNBITrackerModuleV2V2.runTrackActionsRealTime(b as String, c_4 as RNBITrackerModuleV2V2)
            2 -> RNDigitalSignatureModule.handleRequest(b as RNDigitalSignatureModule, c_4 as PromiseResolver2<*>)
            3 -> {
                val bridge = b as SetBrightnessBridge
                val request = c_4 as BrightnessRequest
                // A context that is not an Activity throws IllegalArgumentException inside this
                // try. It is therefore reported through the same failure response as an exception
                // from setBrightness.
                try {
                    val context: Context? = bridge.context
                    val activity = if (context is Activity) context else null
                    if (activity == null) {
                        throw IllegalArgumentException("Activity cannot be null")
                    }
                    bridge.deviceScreenProvider.setBrightness(activity, request)
                    // Success is sent only after setBrightness returns without throwing.
                    bridge.sendResponse(ApiResult.success())
                } catch (e: Exception) {
                    bridge.sendResponse(ApiResult.failure())
                }
            }
            4 -> DRENavigationModule.runPop(b as DRENavigationModule, c_4 as String)
            5 -> {
                val callback = b as ShareBridge.ShareResultCallback
                val result = c_4 as ShareResult
                // If the activity is no longer available, only the loading cleanup is skipped and
                // the promise below is still resolved.
                val webView: WebViewActivity? = callback.viewRef.get()
                if (webView != null) {
                    LoadingHelper.removeLoading(webView.loadingTag)
                    webView.refreshLayout.setRefreshing(false)
                }
                val promise = callback.listenerRef.get()
                // The promise is resolved with the share outcome's success flag. With no listener,
                // the result is dropped.
                promise?.resolve(ShareDataResponse(result.success))
            }
            // The module's fourth registered listener (pauseVideo) posts its video id here.
            6 -> (b as DREHighLightVideoModule).pauseVideo(c_4 as String)
            7 -> DRETranslateView.applyTranslation(b as DRETranslateView, c_4 as Ref.ObjectRef<*>)
            8 -> {
                val activity = b as Activity
                val listener = c_4 as ViewTreeTraversalListener
                val viewTreeObserver: ViewTreeObserver = activity.window.decorView.viewTreeObserver
                // Any exception from removing the listener is swallowed by runCatching, and run()
                // returns normally.
                runCatching {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val cache = b as ExpiringLruCache<Any?, Any?>
                val key = c_4
                // The key is removed from both the map and the key queue so the two stay in step.
                // If the first removal throws, the second is skipped and the error is only logged.
                try {
                    cache.cache.remove(key)
                    cache.keyQueue.remove(key)
                } catch (e: Throwable) {
                    LLog.error(
                        "LruCacheWithExpireTime",
                        x.appendMessage(e, StringBuilder("LruCacheWithExpireTime removeAfterExpireTime failed, "))
                    )
                }
            }
            10 -> {
                val activity = b as Activity
                val monitor = c_4 as FullLoadGestureCallback
                // Any exception while registering the monitor is swallowed by runCatching.
                runCatching {
                    if (LLog.debugEnabled) {
                        LLog.debug("FullLoad_GestureManager", "add gesture listener $monitor")
                    }
                    // Forwarders are keyed by the activity's hash code. One forwarder is created
                    // per hash, and later monitors for the same activity join its observers.
                    val hashCode = activity.hashCode()
                    val forwarders = GestureRegistry.detectors
                    if (!forwarders.containsKey(hashCode)) {
                        forwarders[hashCode] = GestureRegistry.GestureForwarder(activity)
                    }
                    val forwarder = forwarders[hashCode]
                    if (forwarder != null) {
                        forwarder.observers.add(monitor)
                    }
                }
            }
            11 -> {
                val callback = b as FileUploadCallback
                @Suppress("UNCHECKED_CAST")
                val failedSet = c_4 as HashSet<String>
                val manager = callback.uploadTask
                // completed lets only the first failure report a result. Repeated failure
                // callbacks only log.
                if (manager.completed) {
                    UploadLogger.log(
                        "debug", "MMSGU_WSManager", "WSUploadManager",
                        "uploadFile_onSliceUploadFailured", "has received callback from ws, return directly!",
                        SpanTextFormatter.currentThreadName(manager.logger)
                    )
                } else {
                    // This is set before either branch reports, so a later failure callback for
                    // the same task takes the log-only path above.
                    manager.completed = true
                    if (manager.cancelled) {
                        UploadLogger.log(
                            "debug", "MMSGU_WSManager", "WSUploadManager",
                            "uploadFile_onSliceUploadFailured", "upload have been canceled, hashSet:$failedSet",
                            SpanTextFormatter.currentThreadName(manager.logger)
                        )
                        // On cancel, the reported set is replaced by a single "user cancel" entry,
                        // and the slices in failedSet are only logged.
                        val set = HashSet<String>()
                        set.add("user cancel")
                        val cancelManager = callback.uploadTask
                        // The result is stored on the manager before the listener is told. The
                        // listener is passed current.uploadResult, so the order matters.
                        cancelManager.uploadResult = WsUploadManager.buildResult(cancelManager, false, true, set)
                        val current = callback.uploadTask
                        val listener = current.listener
                        if (listener != null) {
                            (listener as UploadCallbackAdapter).onUploadFinished(
                                current.uploadResult,
                                UploadManager.UploadError.UploadCancel
                            )
                        }
                    } else {
                        UploadLogger.log(
                            "debug", "MMSGU_WSManager", "WSUploadManager",
                            "uploadFile_onSliceUploadFailured", "uploadFileFailed,$failedSet",
                            SpanTextFormatter.currentThreadName(manager.logger)
                        )
                        val failedManager = callback.uploadTask
                        // Unlike the cancel branch, this stores the actual failed set in the
                        // result and reports UploadFileFailed.
                        failedManager.uploadResult = WsUploadManager.buildResult(failedManager, false, true, failedSet)
                        val current = callback.uploadTask
                        val listener = current.listener
                        if (listener != null) {
                            (listener as UploadCallbackAdapter).onUploadFinished(
                                current.uploadResult,
                                UploadManager.UploadError.UploadFileFailed
                            )
                        }
                    }
                }
            }
            else -> {
                // This runs for every opcode other than 0 through 11 and registers the template as
                // an observer of the lifecycle.
                val lifecycle = b as Lifecycle
                val template = c_4 as DUTemplate
                lifecycle.addObserver(template)
            }
        }
    }

    /**
     * Assigns the three vals at construction, so they are set before run() can be called.
     */
    init {
        this.a_5 = opcode
        this.b = first
        this.c_4 = second
    }
}
