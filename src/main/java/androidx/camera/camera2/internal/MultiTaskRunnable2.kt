/*
 * Runs one of several unrelated one-shot tasks, picked by the integer type, against a target
 * object with an argument; both are typed Any? and are cast inside each branch. Each type expects
 * a fixed pair of target and argument classes, and a mismatched pair fails with a
 * ClassCastException when run, not when the object is built. Branches share no state with each
 * other. Some branches read or write fields on the target, such as the address list, the plugin
 * load status or the floating view's position, while others forward to a static helper or a
 * callback.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.beeasy.toppay.R
import com.renreren.common.thread.MainThreadPoster
import com.renreren.login.model.bean.Base64ImageRequest
import com.renreren.login.ui.widget.CaptchaDialog
import com.facebook.react.bridge.Promise
import com.google.android.play.core.splitinstall.o0
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import com.dalveren.app.dynamic.wrapper.ImagePickerWrapper
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.react.ReactFragment
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.ui.maps.HmsMapLocationSelectView
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.base.trace.TrackPoint
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.memory.business.hermes.HermesMemoryTask
import com.dalveren.multifunctionalcamera.usecase.AutoCaptureUseCase
import com.dalveren.mars.xlog.XLogWriter
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.auth.biometric.model.param.GetUserAuthMethodResult
import com.dalveren.dalnezo.auth.password.model.param.ChangePinResponse
import com.dalveren.splogger.monitor.RequestIdGenerator
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView
import com.ixbevo.network.gateway.api.GatewayCallback

/**
 * Runs one of several small tasks, selected by [type], on [target] with [argument].
 */
class MultiTaskRunnable2(val type: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Passes a String argument through to the primary constructor unchanged, typed as Any?.
     */
    constructor(type: Int, target: Any?, argument: String) : this(type, target, argument as Any?)

    /**
     * The unchecked casts suppressed here are the generic ones: List<Address> and the
     * GatewayCallback parameterizations.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                // Type 0 needs a Camera2CameraImpl target and a use case id.
                val camera = target as Camera2CameraImpl
                val useCaseId = argument as String
                camera.debugLog("Use case $useCaseId INACTIVE")
                // The attach state is changed before the session config is rebuilt, so the rebuilt
                // config already sees this use case as inactive.
                camera.mUseCaseAttachState.setUseCaseInactive(useCaseId)
                camera.updateCaptureSessionConfig()
            }
            1 -> {
                val dialog = target as CaptchaDialog
                // A null response or an empty base64 string leaves image null, and that null is
                // still passed on to the size check.
                val resp = argument as Base64ImageRequest?
                dialog.loader?.visibility = View.GONE
                var image: Bitmap? = null
                if (resp != null && !TextUtils.isEmpty(resp.base64Image)) {
                    val bytes = Base64.decode(resp.base64Image, Base64.DEFAULT)
                    if (bytes.isNotEmpty()) {
                        image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                }
                // The bitmap is set only when Logger2.checkBitmapSize does not find it too large.
                dialog.captchaImage?.takeIf { !Logger2.checkBitmapSize(image, it) }?.setImageBitmap(image)
            }
            2 -> {
                val rnModule = target as RNBITrackerModuleV2
                val scene = argument as String
                // Hands the scene and the module to the static helper, which does all of the
                // tracking work.
                RNBITrackerModuleV2.runTrackActionsRealTime(scene, rnModule)
            }
            3 -> {
                val activity = target as Activity
                val wrapper = argument as ImagePickerWrapper
                // The loading indicator is removed first, then the camera task is queued on the
                // main thread rather than run inline.
                LoadingHelper.removeLoading(activity)
                MainThreadPoster.getInstance().post(wrapper.cameraCompat)
            }
            4 -> {
                val activity = target as ReactFragment
                val page = argument as String
                try {
                    val bundle = RnFlowReporter.parseBundleName(page)
                    val isRnBundle = if (bundle != null) {
                        // A page whose bundle name cannot be parsed counts as not downloaded and
                        // not ready.
                        MultiContextManager.isPluginDownloaded(bundle)
                    } else {
                        false
                    }
                    val status = RnFlowReporter.loadStatus(
                        bundle,
                        isRnBundle,
                        bundle != null && activity.pluginManager.arePluginsReady(listOf(bundle))
                    )
                    // The status is always stored, but a create-to-render report is sent only if a
                    // report time is pending (zero or more). Resetting it to -1 makes that report
                    // go out once.
                    synchronized(activity.loadStatusLock) {
                        activity.pluginLoadStatus = status
                        if (activity.pendingLoadReportTime >= 0) {
                            RnFlowReporter.reportCreateToRenderPlugin(activity.pendingLoadReportTime, page, status)
                            activity.pendingLoadReportTime = -1
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while parsing, checking or reporting is logged and not rethrown,
                    // so the runnable ends normally.
                    Logger2.logError("ReactActivity", "computePluginLoadStatus failed", e)
                }
            }
            5 -> {
                val selectView = target as HmsMapLocationSelectView
                // A null list changes nothing, and neither does a missing list view. An empty list
                // clears the entries and notifies the adapter.
                val addrs = argument as List<Address>?
                if (addrs != null) {
                    if (selectView.addressListView != null) {
                        selectView.addressList.clear()
                        var index = 0
                        for (address in addrs) {
                            val buffer = StringBuffer()
                            var line = 0
                            // Appends every address line in turn, each followed by the separator,
                            // until getAddressLine returns null.
                            while (address.getAddressLine(line) != null) {
                                buffer.append(address.getAddressLine(line))
                                buffer.append(o0.t(R.string.location_separator))
                                line++
                            }
                            val text = buffer.toString()
                            // the first entry is the current location, the following ones are nearby places
                            if (index == 0) {
                                selectView.addressList.add(o0.t(R.string.sp_label_current_location))
                            }
                            // Example with two addresses A and B: the list becomes
                            // [current-location label, A, nearby-places label, B]. A single
                            // address gets no nearby label.
                            if (index == 1) {
                                selectView.addressList.add(o0.t(R.string.sp_label_nearby_places))
                            }
                            index++
                            selectView.addressList.add(text.dropLast(1))
                        }
                        selectView.addressAdapter.notifyDataSetChanged()
                        selectView.addressListView?.setSelection(0)
                    }
                }
            }
            // Type 6 forwards the activity and track point to the static track-point helper.
            6 -> DRETrackRecord.startEndTrackPoint(target as Activity, argument as TrackPoint)
            7 -> {
                val monitor = target as HermesMemoryTask
                val activity = argument as Activity
                // runCatching discards any exception, and a null hostBridge means no GC call is
                // made.
                monitor.runCatching {
                    AppUtils2.hostBridge?.forceDreHermesGC(activity)
                }
            }
            8 -> {
                val taskGroupRunnable = target as AutoCaptureUseCase
                val publisher = argument as AutoCaptureUseCase.AutoCaptureEventDispatcher
                // Delivery needs both the camera view and the function's callback to be non-null.
                if (taskGroupRunnable.cameraView != null) {
                    val callback = taskGroupRunnable.function.callback
                    if (callback != null) {
                        publisher.deliver(callback)
                    }
                }
            }
            // Types 9 and 10 deliver their result straight to the gateway callback's onSuccess.
            9 -> (target as GatewayCallback<GetUserAuthMethodResult>).onSuccess(argument as GetUserAuthMethodResult)
            10 -> (target as GatewayCallback<ChangePinResponse>).onSuccess(argument as ChangePinResponse)
            11 -> {
                synchronized(RequestIdGenerator) {
                }
                if ("".isNotEmpty()) {
                    XLogWriter.write("")
                }
            }
            12 -> {
                val state = argument as String
                // The promise is resolved with the state string through the module's static
                // helper.
                MMSPlaybackControlModule.resolvePromise(target as Promise, state)
            }
            else -> {
                // Every type not matched above lands here, so the target must be the floating view
                // and the argument its parent view.
                val floatingView = target as DynamicFloatingView
                val parent = argument as View
                floatingView.parentWidth = parent.width
                floatingView.parentHeight = parent.height
                floatingView.parentPaddingLeft = parent.paddingLeft
                floatingView.parentPaddingTop = parent.paddingTop
                floatingView.parentPaddingRight = parent.paddingRight
                floatingView.parentPaddingBottom = parent.paddingBottom
                var newX = floatingView.parentPaddingLeft.toFloat()
                var newY = floatingView.parentPaddingTop.toFloat()
                // Example: parent width 500, padding left 10 and right 20, view width 100 gives a
                // maxX of 380. An x of 400 becomes 380, an x of 5 becomes 10, and an x of 200
                // stays 200.
                val maxX = (floatingView.parentWidth - floatingView.width - floatingView.parentPaddingRight).toFloat()
                val maxY = (floatingView.parentHeight - floatingView.height - floatingView.parentPaddingBottom).toFloat()
                val x = floatingView.x
                val y = floatingView.y
                // keep the view inside the parent's padded area
                if (!(x < newX)) {
                    newX = if (x > maxX) maxX else x
                }
                if (!(y < newY)) {
                    newY = if (y > maxY) maxY else y
                }
                floatingView.x = newX
                floatingView.y = newY
            }
        }
    }
}
