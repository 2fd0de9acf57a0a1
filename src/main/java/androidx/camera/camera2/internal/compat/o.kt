package androidx.camera.camera2.internal.compat

import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import androidx.camera.camera2.internal.w
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.login.LoginLogger
import com.facebook.react.bridge.Promise
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.source.e0
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.dalveren.app.react.modules.ui.mediacontroller.MediaControllerModuleV2
import com.dalveren.app.ui.auth2.login.BaseLoginView
import com.dalveren.app.ui.auth2.login.v2.PhoneLoginView
import com.dalveren.app.util.CollageImageLoader
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.render.v3.RenderFactoryV3CreateContext2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse
import com.dalveren.shpssdk.callback.ValueCallback2
import com.dalveren.shpssdk.risk.detector.location.LocationMockType
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayVideoInfo
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayControlStrategy
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel
import com.dalveren.sz.mmsplayer.strategy.rn.MMSDownloadManagerModule
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.video_player.utils.CaptureUtils
import com.ixbevo.dynamic.render.view.expandable.ExpandableBannerView
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.wrapper.StorageBridge
import com.ixbevo.login.common.net.LoginResponse2
import org.json.JSONObject

/** Runs one of several small tasks, selected by [type], on its two arguments. */
class o(val type: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    /**
     * Each branch casts its arguments to the types it expects, and a mismatch throws
     * ClassCastException. Any type outside 0 to 12 takes the last branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                val session = arg1 as g.c
                val sessionX = arg2 as CameraCaptureSession
                session.a.onClosed(sessionX)
            }
            1 -> {
                val accessTokenAppId = arg1 as AccessTokenAppIdPair
                val event = arg2 as AppEvent
                AppEventQueue.c(accessTokenAppId,event)
            }
            2 -> {
                val loginLogger = arg1 as LoginLogger
                val bundle = arg2 as Bundle
                LoginLogger.a(loginLogger, bundle)
            }
            3 -> {
                val extractorHolder = arg1 as e0
                val extractorOutput = arg2 as SeekMap
                val isSeekable = extractorHolder.r == null
                // y keeps extractorOutput only while r is null. Otherwise it gets a value from
                // SeekMap.Unseekable built with Long.MIN_VALUE + 1.
                extractorHolder.y = if (isSeekable) extractorOutput else SeekMap.Unseekable(-9223372036854775807L)
                extractorHolder.z = extractorOutput.getDurationUs()
                // A is true only when F is false and the reported duration equals Long.MIN_VALUE +
                // 1. B is then 7, otherwise 1.
                extractorHolder.A = !extractorHolder.F && extractorOutput.getDurationUs() == -9223372036854775807L
                extractorHolder.B = if (extractorHolder.A) 7 else 1
                (extractorHolder.g as ProgressiveMediaSource).onSourceInfoRefreshed(extractorHolder.z, extractorOutput.isSeekable(), extractorHolder.A)
                if (!extractorHolder.v) {
                    extractorHolder.z()
                }
            }
            4 -> {
                val pictureOptions = arg1 as String
                val callback = arg2 as PromiseCallback<DataResponse<CompressLocalImageToFileSizeResponse>>
                MediaControllerModuleV2.runCompressLocalImage(pictureOptions, callback)
            }
            5 -> {
                val loginView: BaseLoginView = arg1 as PhoneLoginView
                val response = arg2 as LoginResponse2?

                loginView.hideLoading()
                // A null response only hides the loading state. The dialog is dismissed only when
                // showNewLoginPage is set.
                if (response != null && response.showNewLoginPage) {
                    loginView.onDialogDismissed()
                }
            }
            6 -> {
                val viewLoader = arg1 as CollageImageLoader.CollageBitmapTarget
                val bitmap = arg2 as Bitmap
                // If get() returns null, the bitmap is dropped.
                val imageView = viewLoader.loader.imageViewRef.get()
                if (imageView != null) {
                    // A null or non-String tag makes the cast throw. The bitmap is applied only
                    // while the tag still equals the loader's URL key, so a result for another key
                    // never replaces the current image. It is also skipped when
                    // Logger2.isSameBitmap returns true.
                    if ((imageView.tag as String).equals(viewLoader.loader.getUrlKey()) && !Logger2.isSameBitmap(bitmap, imageView)) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
            7 -> {
                val rv = arg1 as DRERecyclerView
                val ref = arg2 as kotlin.jvm.internal.Ref.ObjectRef<*>
                DRERecyclerView.runPostedUpdate(rv, ref)
            }
            8 -> {
                val eventMap = arg1 as JSONObject
                val engine = arg2 as DREEngine
                RenderFactoryV3CreateContext2.reportClickUbt(eventMap,engine)
            }
            9 -> {
                val mockType = arg1 as LocationMockType
                val valueCallback = arg2 as ValueCallback2<*>
                LocationMockType.notifyCallback(mockType, valueCallback)
            }
            10 -> {
                val autoPlayControlStrategy = arg1 as AutoPlayControlStrategy
                // The list cast is unchecked. Null entries are skipped and produce no model.
                val infoList = arg2 as List<AutoPlayVideoInfo?>
                val strategyManager = DownloadStrategyManager.getInstance()
                val models = ArrayList<MMSPrefetchVideoModel>()
                for (info in infoList) {
                    if (info == null) {
                        continue
                    }
                    val sceneId = info.mSceneId
                    // The first item's scene id is taken for the whole strategy.
                    if (autoPlayControlStrategy.sceneId == Int.MIN_VALUE) {
                        // Int.MIN_VALUE marks an unset scene id, and every model uses the
                        // strategy's id rather than its own item's. Scene ids 5 then 8 give two
                        // models with scene 5, and putSceneCode is called once. An item whose own
                        // scene id is Int.MIN_VALUE leaves it unset, so the next item sets it
                        // again.
                        autoPlayControlStrategy.sceneId = sceneId
                        DownloadStrategyManager.getInstance().putSceneCode(3, autoPlayControlStrategy.sceneId)
                    }
                    models.add(MMSPrefetchVideoModel(autoPlayControlStrategy.sceneId, info.mSource, info.mMmsData, info.mVid))
                }
                // The prefetch list is replaced even when no models were built, with an empty array.
                strategyManager.replacePrefetchVideos(models.toTypedArray())
            }
            11 -> {
                val filePath = arg1 as String
                val promise = arg2 as Promise
                MMSDownloadManagerModule.resolveFilePath(promise,filePath)
            }
            12 -> {
                val captureCallback = arg1 as CaptureUtils.CaptureCallback
                val ex = arg2 as Throwable

                // The exception message may be null and is passed on unchanged.
                captureCallback.onCapture("-1005", ex.message)
            }
            else -> {
                val expandableBannerView = arg1 as ExpandableBannerView
                val dataStore = arg2 as StorageBridge

                // This branch does not touch the view itself. It posts a w of type 15 to the main
                // thread.
                ThreadUtils2.postToMain(w(15, expandableBannerView, dataStore))
            }
        }
    }
}
