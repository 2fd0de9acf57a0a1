/*
 * Runs one of sixteen unrelated jobs, picked by taskId, each reading its inputs only from the
 * target and argument fixed at construction. Each branch first casts both values to the types that
 * job needs, so an id paired with the wrong objects fails with a ClassCastException inside run().
 * The jobs are camera capture callbacks, listing storage keys for a React callback, loading
 * plugins by name, decoding a shared image and scanning it for codes, reading launch caller
 * details through reflection, setting an upload listener, running a camera task and saving a
 * banner flag. Branches share no state with one another.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Handler
import android.view.View
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.ResultResponseCallback
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.anr.threadpool.ThreadPoolMonitor
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanProvider
import com.dalveren.app.react.protocol.ImageData
import com.dalveren.app.react.util.image.ImageUtils
import com.dalveren.app.ui.sharing.gallery.ImageShareLandingActivity
import com.dalveren.app.util.MainHandlerHolder
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.base.trace.TrackPoint
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.module.launch2.data.ActivityCallerInfo
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.multifunctionalcamera.usecase.UseCase
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.render.view.expandable.ExpandableBannerView
import com.ixbevo.dynamic.wrapper.StorageBridge
import java.io.File
import java.util.HashSet

// Runs one of several unrelated tasks, chosen by taskId, with the given target and argument.
class w(
    val taskId: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // Each object whose a(result) returns true is collected into toRemove. The set is
                // changed only after the loop, because removing from a HashSet while iterating it
                // throws ConcurrentModificationException.
                val b2 = target as v.b_2
                val totalCaptureResult = argument as TotalCaptureResult?

                val toRemove = HashSet<v.c>()
                for (obj in b2.a as HashSet<v.c>) {
                    if (obj.a(totalCaptureResult)) {
                        toRemove.add(obj)
                    }
                }
                // removeAll runs only when at least one object matched, so a result that matches
                // nothing leaves b2.a untouched.
                if (!toRemove.isEmpty()) {
                    b2.a.removeAll(toRemove)
                }
            }
            1 -> {
                // Forwards the ready session to the wrapped callback a. A null argument is passed
                // on unchanged.
                val callbackWrapper = target as androidx.camera.camera2.internal.compat.g.c
                val session = argument as CameraCaptureSession?
                callbackWrapper.a.onReady(session)
            }
            2 -> {
                // The completer is handed straight to b(), which decides when and how the future
                // finishes.
                val sessionProcessor = target as androidx.camera.camera2.interop.d
                val completer = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void>?
                sessionProcessor.b(completer)
            }
            3 -> {
                // Only the download count is read here. Neither the manager nor the service is
                // changed, and the service object appears only in the log text.
                val offlineTask = target as com.google.android.exoplayer2.offline.DownloadManager
                val offlineManager = argument as com.google.android.exoplayer2.offline.DownloadService?
                // The service is told the manager's current downloads; the served DownloadService
                // keeps its notify step to itself, so they are logged for it.
                android.util.Log.d("DownloadService", "current downloads of $offlineManager: " + offlineTask.currentDownloads.size)
            }
            4 -> {
                val storageImpl = target as DataStoreAsyncStorageV2
                val callback = argument as Callback
                // The callback follows an error-first shape: invoke(null, keys) on success and
                // invoke(errorMap, null) on failure, so JavaScript checks the first argument to
                // tell the two apart.
                val resultArray: WritableArray = Arguments.createArray()

                try {
                    val keys = storageImpl.store.getAllKeys()
                    // Keys are pushed in the order getAllKeys returns them, including any null
                    // entries. An empty store gives an empty array, not an error.
                    for (key: String? in keys) {
                        resultArray.pushString(key)
                    }
                    callback.invoke(null as Any?, resultArray as Any?)
                } catch (e: Exception) {
                    var message = e.message
                    // A null exception message becomes "", so the error map always carries a
                    // string under "message".
                    if (message === null) {
                        message = ""
                    }
                    val errData: WritableMap = Arguments.createMap()
                    errData.putString("message", message)
                    callback.invoke(errData as Any?, null as Any?)
                }
            }
            5 -> {
                val jsonStr = target as String?
                val module = argument as RNBITrackerModuleV2
                // The JSON string and module are passed to the static runner unchanged. A null
                // string is not filtered out here.
                RNBITrackerModuleV2.runTrackActionsRealTime(jsonStr, module)
            }
            6 -> {
                val pool = target as ThreadPoolMonitor
                val runnable = argument as Runnable?
                ThreadPoolMonitor.runTask(pool, runnable)
            }
            7 -> {
                val list = target as List<String>?
                val callback = argument as ResultResponseCallback?
                try {
                    // A null list throws at the !! and is caught below, so the callback gets a
                    // failure result. The loop stops at the first throwing plugin, which leaves
                    // later names uninitialized. Names with no matching plugin are skipped
                    // silently.
                    for (name in list!!) {
                        val plug = PluginManager.getPluginByModuleName(name)
                        if (plug != null) {
                            PluginInitHelper.initLazyPlugin(plug)
                        }
                    }
                } catch (e: Throwable) {
                    // e.message may be null, and toString() then yields the text "null" as the
                    // failure message.
                    callback?.onResponse(ApiResult.failureWithMessage(e.message.toString()))
                    LuBanMgr.getNonFatalTracker().report(e)
                }
                // Posted whether or not a failure was reported above, so the callback may first
                // receive a failure and then this main-thread task.
                MainHandlerHolder.getMainHandler().post(androidx.appcompat.widget.w0(callback, 4))
            }
            8 -> {
                val activity = target as ImageShareLandingActivity
                var sourceImageUri = argument as Uri?
                try {
                    // The shared URI is decoded to an ARGB_8888 bitmap first, so a bitmap exists
                    // even if saving the temporary copy fails.
                    val bitmapHandler = ImageUtils.imageLoader.with(activity).asBitmap()
                    bitmapHandler.loadUri(sourceImageUri)
                    bitmapHandler.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    var sourceBitmap = bitmapHandler.get() as Bitmap?
                    val imageSaveData: ImageData? = try {
                        // A null sourceImageUri throws at !!, which this inner catch turns into
                        // null, the same as a failed save.
                        ImageShareLandingActivity.processImage(sourceBitmap, sourceImageUri!!)
                    } catch (e: Exception) {
                        Logger2.warn("ImageShareLandingActivity", "handleSendedImage saveImageTemp error: $e")
                        null
                    }
                    val saveResult = imageSaveData?.uri
                    Logger2.info(
                        "ImageShareLandingActivity",
                        "handleSendedImage saveImageTemp result data: $imageSaveData, uri: $saveResult"
                    )
                    if (imageSaveData !== null) {
                        val uri2 = imageSaveData.uri
                        // The bitmap is decoded again only when the save produced a non-empty
                        // path. Otherwise the first bitmap and original URI are kept.
                        if (!(uri2 === null || uri2.length == 0)) {
                            // Decode again from the saved temporary copy.
                            sourceImageUri = Uri.fromFile(File(imageSaveData.uri))

                            val bitmapHandler2 = ImageUtils.imageLoader.with(activity).asBitmap()
                            bitmapHandler2.loadUri(sourceImageUri)
                            bitmapHandler2.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                            sourceBitmap = bitmapHandler2.get() as Bitmap?
                        }
                    }
                    // sourceBitmap!! throws when neither decode gave a bitmap. The outer catch
                    // logs it, so jumpWithScanCodes is skipped.
                    Logger2.info(
                        "ImageShareLandingActivity",
                        "handleSendedImage decode to bitmap source url: " + sourceImageUri + ", result: " +
                            sourceBitmap + ", size: " + sourceBitmap!!.byteCount
                    )
                    val scanResult =
                        QRCodeScanProvider(activity).scanDecoder.value.decode(activity, sourceBitmap)
                    val contentsList: List<String?> = scanResult.qrCodes
                    // Barcodes come first in the list, followed by QR code contents. For example,
                    // barCodes [b1] and qrCodes [q1, q2] give [b1, q1, q2].
                    activity.jumpWithScanCodes(ArrayList<String?>(scanResult.barCodes + contentsList))
                } catch (e: Throwable) {
                    Logger2.error("ImageShareLandingActivity", "handleSendedImage error", e)
                }
                // Runs on the UI thread after every attempt, whether scanning succeeded or threw.
                activity.runOnUiThread(androidx.appcompat.widget.w0(activity, 7))
            }
            9 -> {
                val activity = target as Activity
                val trackPoint = argument as TrackPoint?
                DRETrackRecord.startTrackPoint(activity, trackPoint!!)
            }
            10 -> {
                val view = target as DRETemplateView
                val wrapper = argument as View?
                DRETemplateView.dispatchNativeContainerView(view, wrapper as IContainer<*>)
            }
            11 -> {
                val activity = target as Activity
                val info = argument as ActivityCallerInfo
                var packageName = "null"

                // Caller details are read through hidden Activity members.
                val referrer: String = try {
                    (ReflectUtils.getFieldValue(Activity::class.java, activity, "mReferrer") as String?) ?: "null"
                } catch (e: Throwable) {
                    LLog.error("LAUNCH2_ActivityCallerInfo", e, "exception : $e")
                    e.toString()
                }
                info.reflectReferrer = referrer

                try {
                    val method = ReflectUtils.getMethod(Activity::class.java, "getLaunchedFromPackage")
                    // A missing method or a null return leaves packageName as the string "null".
                    val launchedPkg = (if (method != null) method.invoke(activity) else null) as String?
                    if (launchedPkg != null) {
                        packageName = launchedPkg
                    }
                } catch (e2: Throwable) {
                    LLog.error("LAUNCH2_ActivityCallerInfo", e2, "exception : $e2")
                    packageName = e2.toString()
                }
                info.launchedPkg = packageName

                val result: String = try {
                    val method = ReflectUtils.getMethod(Activity::class.java, "getLaunchedFromUid")
                    val uid = (if (method != null) method.invoke(activity) else null) as Int?
                    (uid ?: -1).toString()
                } catch (e3: Throwable) {
                    LLog.error("LAUNCH2_ActivityCallerInfo", e3, "exception : $e3")
                    e3.toString()
                }
                info.launchedUid = result
            }
            12 -> {
                // UssUploadManager.setListener's step: the listener takes effect after the tasks
                // queued on the upload handler before it.
                val client = target as UssUploadManager
                val params = argument as UploadCallbackAdapter?
                client.listener = params
            }
            13 -> {
                val useCase = target as UseCase<*>
                val callback = argument as UseCase.CameraTask
                val lens = useCase.cameraView

                // The task runs only when both cameraView and function are set; otherwise it is
                // dropped.
                if (lens != null) {
                    val lensClient: com.dalveren.multifunctionalcamera.function.CameraFunction<*>? = useCase.function
                    if (lensClient != null) {
                        // The task receives the use case's function, not the camera view, which is
                        // only checked for presence.
                        callback.execute(lensClient)
                    }
                }
            }
            14 -> {
                val globalId = target as String?
                val promise = argument as Promise?
                MMSPlaybackControlModule.resolvePromise(promise, globalId)
            }
            else -> {
                // Any taskId outside 0 to 14 lands here, so an unexpected id is treated as this
                // banner job.
                val activity = target as ExpandableBannerView
                val dynamicStore = argument as StorageBridge

                // The flag is saved only for the impression-based visibility type. The expanded
                // field below is set in every case.
                if (activity.visibilityType == "VisibleByImpression") {
                    dynamicStore.put(
                        "ExpandableBannerView_Key",
                        true,
                        true as Boolean?
                    )
                }

                // The banner is marked expanded, as its own show step does after saving the flag.
                activity.expanded = true
            }
        }
    }
}
