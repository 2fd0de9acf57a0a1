/*
 * A Runnable whose type picks one of eleven jobs. Each job casts target and extra to what it
 * needs, which lets many posted tasks share this one class. The jobs include pushing consent term
 * groups to a view model, fetching the advertising ID for a response callback, showing a PDF
 * preview with a fallback view, recording frame tags, advancing upload steps and swapping layout
 * listeners. Nothing is kept beyond the three constructor values, so each run acts only on what it
 * was built with.
 */
package com.renreren.login.v2.ui.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.renreren.login.v2.consentflow.bean.ConsentResponse
import com.beeasy.toppay.R
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.dalveren.addon.application.impl.AdvertisingErrorType
import com.dalveren.addon.application.proto.ResponseCallback2
import com.dalveren.filepreviewv2.pdf.PdfPreviewView
import com.dalveren.filepreviewv2.unsupported.UnsupportedPreviewView
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveView
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.signaling.HandlerCallback
import com.dalveren.mms.mmsgenericuploader.signaling.MergeFileClient
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceUploader
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadStage
import com.dalveren.video_player.utils.CaptureUtils
import com.ixbevo.message_center.handler.LiveActivityNotifier
import okhttp3.Request
import java.io.File

class SwitchRunnable(private val type: Int, private val target: Any?, private val extra: Any?) : Runnable {
    override fun run() {
        when (type) {
            // Hands the response's term groups to the view model that owns the callback, reached
            // through outer.
            0 -> (target as ConsentFlowViewModel.ConsentCallback).outer.termGroupsData.value = (extra as ConsentResponse).termGroups
            1 -> {
                val adInfo: AdvertisingIdClient.Info
                // id ends up as either an advertising ID or the name of an AdvertisingErrorType
                // constant, and the contains check below tells the two apart.
                var id = ""
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo((target as Context))
                    // A null ID becomes empty. With limit-ad-tracking on and no ID, the name LAT
                    // is used instead.
                    id = adInfo.id ?: ""
                    if (id.isEmpty() && adInfo.isLimitAdTrackingEnabled) {
                        id = AdvertisingErrorType.LAT.name
                    }
                } catch (e: GooglePlayServicesNotAvailableException) {
                    // The two Play services exceptions are caught before the general Exception, so
                    // each gets its own error name and all other failures share the Exception
                    // name.
                    id = AdvertisingErrorType.NoGoogleService.name
                } catch (e: GooglePlayServicesRepairableException) {
                    id = AdvertisingErrorType.NoGoogleServiceRepairable.name
                } catch (e: Exception) {
                    id = AdvertisingErrorType.Exception.name
                }
                // An error name is turned back into its constant by valueOf, and the failure
                // carries code 1 with that constant's message. For example, a missing Play
                // services install gives failureWithCode(1, NoGoogleService.message). Any other id
                // is delivered as success data.
                if (AdvertisingErrorType.contains(id)) {
                    val errorType = AdvertisingErrorType.valueOf(id)
                    val errorApiResult = com.dalveren.addon.common.ApiResult.failureWithCode<com.dalveren.addon.application.proto.AdvertisingIdResponse>(
                        1,
                        errorType.message
                    )
                    (extra as ResponseCallback2).onResponse(errorApiResult)
                } else {
                    val result = com.dalveren.addon.common.ApiResult.successWithData(
                        com.dalveren.addon.application.proto.AdvertisingIdResponse(
                            id
                        )
                    )
                    (extra as ResponseCallback2).onResponse(result)
                }
            }

            2 -> {
                val pdfView = target as PdfPreviewView
                val file = extra as File
                try {
                    // setupViews runs before onSuccess, so success is reported only when setup did
                    // not throw.
                    pdfView.setupViews()
                    pdfView.onSuccess()
                } catch (throwable: Throwable) {
                    // If setup or onSuccess throws, a full-size unsupported-file view with a
                    // white background is laid over the PDF view, so nothing beneath shows
                    // through. onError is then called with code 1.
                    pdfView.addView(
                        UnsupportedPreviewView(
                            pdfView.context,
                            pdfView.filePreviewController,
                            file.path
                        ).apply {
                            setBackgroundColor(Color.WHITE)
                        },
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    pdfView.onError(1, throwable.message)
                }
            }

            // extra may be null, as the nullable cast allows.
            3 -> (this.target as DRERecyclerView).setEnableTapToDismissKeyBoard(
                this.extra as Boolean?
            )

            // The level that the wave view's audio callback read, shown on its native view.
            4 -> (target as DREAudioWaveView).dreAudioWaveViewImpl?.updateWithLevel(
                (extra as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Float
            )

            5 -> {
                val key = target as String
                val tag = extra as String
                val tagMap = FrameManager.tagMap
                // The list is created the first time a key is seen, so later tags for the same key
                // are appended to it. Duplicates are kept: tag a added twice under key k gives [a,
                // a].
                if (!tagMap.containsKey(key)) {
                    tagMap[key] = ArrayList<String>()
                }
                (tagMap[key] as ArrayList<String>?)?.add(tag)
            }

            6 -> {
                val client = target as PreUploadClient
                val request = extra as Request
                // The call is stored on the client before it is enqueued, so the client holds it
                // while it is in flight. HandlerCallback receives both the client and the request.
                val call = client.httpClient.newCall(request)
                client.call = call
                call.enqueue(HandlerCallback(client, request))
            }

            7 -> {
                val uploader = target as SliceUploader
                val mergeResult = extra as MergeFileClient.MergeResult
                val logger = uploader.logger
                UploadLogger.log2(
                    "debug",
                    "MMSGU_SliceUploader",
                    "SliceUploader",
                    "doSliceSerialUpload",
                    "merge result:$mergeResult",
                    app.text.SpanTextFormatter.currentThreadName(logger)
                )
                // Code 0 means the merge worked, and the result carries the fileId and stage Done.
                // Any other code keeps its code and message, drops the fileId and is marked
                // MergeFailed. With a null listener the result is built but not delivered.
                var resultCode = mergeResult.code
                var fileUploadResult: FileUploadResult = if (resultCode == 0) {
                    uploader.buildFileUploadResult(resultCode, mergeResult.message, mergeResult.fileId, UploadStage.Done)
                } else {
                    uploader.buildFileUploadResult(resultCode, mergeResult.message, null, UploadStage.MergeFailed)
                }
                uploader.listener?.onComplete(fileUploadResult)
            }

            8 -> CaptureUtils.captureView(target as View, extra as CaptureUtils.CaptureCallback)
            9 -> {
                target as View
                extra as ViewTreeObserver.OnGlobalLayoutListener
                // Works on the root view's observer, and only while that observer is alive.
                // Otherwise nothing is registered and the tag stays as it was.
                target.rootView.viewTreeObserver.run {
                    if (isAlive) {
                        // The listener last set here is kept in the view's tag. It is removed
                        // before the new one is added, so running this again with a new listener
                        // never leaves two registered. The as? cast gives null when the tag holds
                        // no listener.
                        val preListener = target.getTag(R.id.tag_key_view_global_listener) as? ViewTreeObserver.OnGlobalLayoutListener
                        removeOnGlobalLayoutListener(preListener)
                        target.setTag(R.id.tag_key_view_global_listener, extra)
                        addOnGlobalLayoutListener(extra)
                    }
                }
            }

            else -> {
                // Any type outside 0 to 9 shows the notification, with target as the notifier and
                // extra as the context.
                LiveActivityNotifier.showNotification(target as LiveActivityNotifier, extra as Context)
            }
        }
    }
}
