/*
 * Runs one of several unrelated deferred tasks, chosen by an integer code, using two untyped slots
 * as the receiver and the payload. Each construction fixes the code and both slots, and run()
 * casts them to the types its branch expects. A branch then makes a single call or runs a short
 * sequence. The two longest branches drive an upload: one reacts to S3 transfer state changes and
 * chains an attach-file upload, the other turns a pre-upload certificate into file ids and starts
 * the per-file upload dispatcher. No state is shared between instances; each run reads only its
 * own three fields.
 */
package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import app.text.SpanTextFormatter
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.util.ReactFindViewUtil
import com.facebook.shopee.react.fabric.mounting.SurfaceMountingManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.ExoPlayer
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.app.application.ChoreographerHelper
import com.dalveren.design.toast.ToastBuilder
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.luban.module.pageexit.business.PageExitTask
import com.dalveren.luban.module.pageexit.data.PageExitReason
import com.dalveren.mms.mmsgenericuploader.FileUploadResult
import com.dalveren.mms.mmsgenericuploader.FingerprintHit
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.UploadResult
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.CertificateGroup
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo
import com.dalveren.mms.mmsgenericuploader.model.image.ImageCertificate
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate
import com.dalveren.mms.mmsgenericuploader.model.vod.VodCertificate
import com.dalveren.mms.mmsgenericuploader.sdkmanager.AttachFileTransferListener
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadTransferListener
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploaderImpl
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingListenerImpl
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploader
import com.dalveren.mms.mmsgenericuploader.uploader.UploadFileTask
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil
import com.dalveren.mms.mmsgenericuploader.util.FileOperationUtils
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil
import com.dalveren.dalnezo.auth.password.model.param.changePinPreCheckResponse
import com.dalveren.shopeexlog.config.XlogLogger
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.rn.panel.BottomSheetView
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule
import com.ixbevo.network.gateway.api.GatewayCallback
import java.io.File
import java.io.IOException

class DispatchRunnable2(@JvmField val taskType: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        // The caller must pair each taskType with matching target and argument types. A mismatch
        // throws ClassCastException inside run(). A null cast to a non-null type also throws, on
        // whichever thread runs this.
        when (this.taskType) {
            // The argument must be a non-null CameraCaptureSession, and it is handed to onActive
            // on the target's a.
            0 -> {
                (this.argument as CameraCaptureSession).let { session ->
                    (this.target as g.c).a.onActive(session)
                }
            }
            1 -> {
                // Both casts are nullable, so null target or argument values reach the static
                // helper unchanged.
                SurfaceMountingManager.a(this.target as SurfaceMountingManager?, this.argument as View?)
            }
            // Passing false to jobFinished reports the job as done without asking the scheduler to
            // reschedule it.
            2 -> {
                (this.target as JobInfoSchedulerService).jobFinished(this.argument as JobParameters, false)
            }
            3 -> {
                // The served ExoPlayer keeps this step to itself (ExoPlayerImpl.handlePlaybackInfo,
                // private): the playback info update is handed to it there.
                (this.target as ExoPlayer).let { player ->
                    val handlePlaybackInfo = player.javaClass.getDeclaredMethod("handlePlaybackInfo", this.argument!!.javaClass)
                    // The method is private, so invoke would throw IllegalAccessException without
                    // this flag.
                    handlePlaybackInfo.isAccessible = true
                    // Any exception thrown by the invoked method comes back wrapped in
                    // InvocationTargetException.
                    handlePlaybackInfo.invoke(player, this.argument)
                }
            }
            4 -> {
                // Both values are passed through as nullable, so nulls are not rejected here.
                MemoryGaugeCollector.a(this.target as MemoryGaugeCollector?, this.argument as Timer?)
            }
            5 -> {
                (this.argument as Callback).let { callback ->
                    (this.target as DataStoreAsyncStorage).let { asyncStorage ->
                        try {
                            // On success the callback gets no arguments. On failure it gets one
                            // map whose message key reports the error. An exception from
                            // callback.invoke() itself also lands in the catch and leads to a
                            // second invoke.
                            asyncStorage.store.clearAll()
                            callback.invoke()
                        } catch (e2: Exception) {
                            var message2 = e2.message
                            // A null exception message is replaced so putString always receives a
                            // non-null value.
                            if (message2 == null) {
                                message2 = ""
                            }
                            val writableMapCreateMap = Arguments.createMap()
                            writableMapCreateMap.putString("message", message2)
                            callback.invoke(writableMapCreateMap)
                        }
                    }
                }
            }
            6 -> {
                val mainLooper = Looper.getMainLooper()
                // From API 28 the handler comes from ChoreographerHelper, and below that it is a
                // plain Handler. Both are built on the main looper, so the posted task runs on the
                // main thread.
                val handlerUsingDefaultGuard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    ChoreographerHelper.AsyncHandlerHelper.createAsyncHandler(mainLooper)
                else Handler(mainLooper)
                // The argument Context and the number 2 are passed to the posted runnable
                // unchanged.
                handlerUsingDefaultGuard.post(com.appsflyer.internal.g(this.argument as Context?, 2))
            }
            7 -> {
                // The target is the toast text and the argument is passed as the second
                // ToastBuilder value. The same text is logged before the toast is shown.
                val inputMessage = this.target as String?
                AppLogger.log("BBToastManager:%s", inputMessage)
                ToastBuilder(inputMessage, this.argument as Int?).show()
                return
            }
            9 -> {
                // Both values are passed through as nullable.
                DRENativeInput.emitSubmitEvent(this.target as DRENativeInput?, this.argument as EventData?)
            }
            // The timeout reason's value is reported together with the argument Activity, and both
            // casts are non-null.
            10 -> (this.target as PageExitTask).report(PageExitReason.TIMEOUT.value, this.argument as Activity)
            11 -> {
                // The target is the listener, whose minio field holds the upload manager. All
                // upload state read or changed below lives on that manager.
                val transferState = this.argument as TransferState?
                val tl = this.target as UploadTransferListener
                val manager = tl.minio
                // Cancellation wins over any reported state. Even a COMPLETED state is turned into
                // a "user cancel" result with the UploadCancel error.
                if (manager.cancelled) {
                    UploadLogger.log(
                        "debug",
                        "MMSGU_S3Manager",
                        "S3UploadManager",
                        "uploadFile_onStateChanged",
                        "upload file, state:" + transferState + ",upload have been canceled",
                        SpanTextFormatter.currentThreadName(manager.logger)
                    )
                    val uploadResult = manager.buildResult(transferState, "user cancel", true)
                    if (manager.callback != null) {
                        (manager.callback as UploadCallbackAdapter).onUploadFinished(uploadResult, UploadManager.UploadError.UploadCancel)
                        // Clearing the callback after reporting means later state changes on this
                        // path cannot report a second final result.
                        manager.callback = null
                    }
                } else {
                    UploadLogger.log(
                        "debug",
                        "MMSGU_S3Manager",
                        "S3UploadManager",
                        "uploadFile",
                        "upload file, state:$transferState",
                        SpanTextFormatter.currentThreadName(manager.logger)
                    )
                    // Only COMPLETED and FAILED lead to any action. Every other state is just
                    // logged by the line above.
                    if (transferState == TransferState.COMPLETED) {
                        UploadLogger.log(
                            "debug",
                            "MMSGU_S3Manager",
                            "S3UploadManager",
                            "uploadFile",
                            "s3 upload all cost(ms) =" + (System.currentTimeMillis() - manager.startTime),
                            SpanTextFormatter.currentThreadName(manager.logger)
                        )
                        // With no attach file path, the main upload is reported as finished with a
                        // null error and the method returns. The callback is left set on this
                        // path.
                        if (TextUtils.isEmpty(manager.uploadParams.attachFilePath)) {
                            val uploadResult = manager.buildResult(transferState, "", true)
                            (manager.callback as UploadCallbackAdapter?)?.onUploadFinished(uploadResult, null)
                            return
                        }
                        UploadLogger.log(
                            "debug",
                            "MMSGU_S3Manager",
                            "S3UploadManager",
                            "uploadFile",
                            "continue upload attach file",
                            SpanTextFormatter.currentThreadName(manager.logger)
                        )
                        // A fresh TransferUtility is created for the attach upload, with true as
                        // the second argument, instead of reusing the one from the main upload.
                        manager.transferUtility = null
                        manager.transferUtility = manager.createTransferUtility(manager.context, true)
                        if (manager.transferUtility == null) {
                            // This result is built with FAILED and false, and it is reported with
                            // a null error rather than an UploadError value.
                            val uploadResult = manager.buildResult(TransferState.FAILED, "create s3 TransferUtility failed when upload attach file", false)
                            (manager.callback as UploadCallbackAdapter?)?.onUploadFinished(uploadResult, null)
                            return
                        }
                        // without a TransferUtility the attach file is reported once above and not uploaded
                        val uploadParams = manager.uploadParams
                        // The attach file is stored under its own attachFileId key, and its
                        // content type is fixed to image/jpeg whatever the file holds.
                        val upObjectKey = uploadParams.attachFileId
                        val mineMetadata = ObjectMetadata()
                        mineMetadata.setContentType("image/jpeg")
                        val userMetadata = manager.uploadParams.serviceCertificate.getS3Metadata()
                        // User metadata is set only when the certificate supplies a non-empty map.
                        // Otherwise the upload carries just the content type.
                        if (userMetadata != null && userMetadata.size > 0) {
                            val sortedUserMetadata = HashMap<String, String>()
                            // Keys and values are converted with toString(), so non-String entries
                            // are accepted. For example, {a: 1} becomes {"a": "1"} before the two
                            // mms- entries are added.
                            for ((key2, value) in userMetadata.entries) {
                                sortedUserMetadata[key2.toString()] = value.toString()
                            }
                            UploadLogger.log("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile", "userMetadata:$sortedUserMetadata", SpanTextFormatter.currentThreadName(manager.logger))
                            // A null or empty fileId is written as an empty value, so the
                            // mms-mediaid key is present whenever this block runs.
                            sortedUserMetadata["mms-mediaid"] = "${if (TextUtils.isEmpty(manager.uploadParams.fileId)) {
                                ""
                            } else {
                                manager.uploadParams.fileId
                            }}"
                            sortedUserMetadata["mms-hasattach"] = "true"
                            mineMetadata.setUserMetadata(sortedUserMetadata)
                        }
                        // The bucket comes from the same service certificate that supplied the
                        // metadata.
                        val bucket = manager.uploadParams.serviceCertificate.getBucket()
                        val file = File(manager.uploadParams.attachFilePath)
                        val transferObserver = manager.transferObserver
                        // The previous observer's listener is cleaned before it is replaced by the
                        // attach-file observer.
                        transferObserver?.cleanTransferListener()
                        try {
                            // The new observer replaces the old one on the manager. From here on,
                            // AttachFileTransferListener receives the attach upload's state
                            // changes.
                            val observer = manager.transferUtility!!.upload(bucket, upObjectKey, file, mineMetadata)
                            manager.transferObserver = observer
                            observer.setTransferListener(AttachFileTransferListener(manager))
                        } catch (e: Exception) {
                            // An exception raised while starting the upload is logged and then
                            // reported once as UploadAttachFileFailed. The callback is cleared
                            // afterwards.
                            UploadLogger.log("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile", "exception before upload e:$e", SpanTextFormatter.currentThreadName(manager.logger))
                            if (manager.callback != null) {
                                val uploadResult = manager.buildResult(null, e.toString(), false)
                                (manager.callback as UploadCallbackAdapter).onUploadFinished(uploadResult, UploadManager.UploadError.UploadAttachFileFailed)
                                manager.callback = null
                            }
                        }
                    } else if (transferState == TransferState.FAILED && manager.callback != null) {
                        val uploadResult = manager.buildResult(transferState, "", true)
                        (manager.callback as UploadCallbackAdapter).onUploadFinished(uploadResult, UploadManager.UploadError.UploadFileFailed)
                        manager.callback = null
                    }
                }
                return
            }
            12 -> {
                (this.argument as PreUploadClient.PreUploadResult).let { preUploadResult ->
                    val sl = this.target as SignalingListenerImpl
                    // The target is the signaling listener, and its uploader holds the file list,
                    // configuration, callback and state used below.
                    UploadLogger.log("debug", "MMSGU_Impl", "GenericUploaderImpl", "upload", "preUploadResult:$preUploadResult", SpanTextFormatter.currentThreadName(sl.uploader.logger))
                    (sl.uploader).serviceConfig?.let { cancelConfig ->
                        preUploadResult.errCode = ErrorCodeUtil.cancelErrorCode(cancelConfig)
                    } ?: run {
                        if ((sl.uploader).cancelled) {
                            // error code reported for an upload cancelled before pre-upload finished
                            preUploadResult.errCode = 51001
                        }
                    }
                    // Both pre-upload events are reported before the error check, so failed and
                    // successful pre-uploads alike are recorded.
                    UploadReportUtil.reportPreUploadEvent(sl.uploader.serviceIndex, false, sl.uploader.uploadConfig.mimeType, sl.uploader.results as ArrayList<FileUploadInfo>, preUploadResult)
                    UploadReportUtil.reportMMSGenericUploadPreUploadEvent(sl.uploader.serviceIndex, false, sl.uploader.uploadId, sl.uploader.totalBytes, sl.uploader.results as ArrayList<FileUploadInfo>, preUploadResult)
                    // A non-zero errCode or sdkCode ends the upload here. For example, with two
                    // files, errCode 0 and sdkCode 5, the result has retCode 0 and two entries
                    // that each carry sdkCode 5. No dispatcher is created and the state is not
                    // changed.
                    if (preUploadResult.errCode != 0 || preUploadResult.sdkCode != 0) {
                        preUploadResult.errCode.let { errCode ->
                            val uploadResult = UploadResult()
                            val arrayList = ArrayList<FileUploadResult>()
                            uploadResult.uploadResults = arrayList
                            uploadResult.retCode = errCode
                            uploadResult.errMsg = preUploadResult.errMsg
                            if (sl.uploader.results != null) {
                                for (i in 0 until sl.uploader.results.size) {
                                    val result: FileUploadResult = InnerFileUploadResult()
                                    // Each entry copies the path and mime type of its file. After
                                    // the loop, the overall mimeType is that of the last file.
                                    result.filePath = (sl.uploader.results[i] as FileUploadInfo).filePath
                                    result.mimeType = (sl.uploader.results[i] as FileUploadInfo).mimeType
                                    result.sdkCode = preUploadResult.sdkCode
                                    result.errMsg = preUploadResult.errMsg
                                    arrayList.add(result)
                                    uploadResult.mimeType = result.mimeType
                                }
                            }
                            // The callback is optional. If it is null, the failure is only
                            // reported through the events above.
                            sl.uploader.callback?.onComplete(uploadResult)
                        }
                        return
                    }
                    val genericUploader = sl.uploader
                    val certificate = preUploadResult.certificate
                    val mimeType = certificate.mimeType
                    // Image certificates cover every queued file, so each file gets the same
                    // service certificates and expiry.
                    if (mimeType == MediaType2.IMAGE) {
                        val imageCertificate = certificate as ImageCertificate
                        // Additional image ids are cached together with the service index and
                        // context, but only when the certificate provides them.
                        if (imageCertificate.additionalImgIds != null) {
                            val certificateGroup = CertificateGroup(
                                MediaType2.IMAGE,
                                imageCertificate.additionalImgIds, null, null, imageCertificate.expiredTime,
                                imageCertificate.serviceCertificates
                            )
                            FileOperationUtils.cacheAdditionalCertificate(genericUploader.serviceIndex, genericUploader.context, certificateGroup)
                        }
                        for (i2 in 0 until genericUploader.results.size) {
                            val uploadInfo = genericUploader.results[i2] as FileUploadInfo
                            uploadInfo.serviceCertificates = imageCertificate.serviceCertificates
                            uploadInfo.expiredTime = imageCertificate.expiredTime
                        }
                        // One iterator is shared by all files, so ids are used in order. Only
                        // files that take a fresh id advance it. For example, with files A, B and
                        // C, where B is a normal fingerprint hit and the ids are [x, y], A gets x,
                        // B gets its fingerprint imgId, and C gets y.
                        val iterator = imageCertificate.imgIds.iterator()
                        val serviceCertificates = imageCertificate.serviceCertificates
                        val fingerprintInfos = imageCertificate.fingerprintInfos
                        if (fingerprintInfos != null) {
                            // A file whose md5 matches no fingerprint entry gets neither an id nor
                            // a hitStatus from this loop.
                            for (uploadInfo in genericUploader.results as ArrayList<FileUploadInfo>) {
                                for (fingerprintInfo in fingerprintInfos) {
                                    if (TextUtils.equals(uploadInfo.fileMd5, fingerprintInfo.md5)) {
                                        val hitStatus = fingerprintInfo.hitStatus
                                        uploadInfo.hitStatus = hitStatus
                                        // A normal hit takes the fingerprint's imgId, and a black
                                        // hit clears fileId. Any other hit status keeps the
                                        // current fileId. None of these uses an id from the
                                        // iterator.
                                        if (hitStatus != FingerprintHit.NO_HIT) {
                                            if (hitStatus == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                                                uploadInfo.fileId = fingerprintInfo.imgId
                                                // filePlayUrl is playDomain of the first service
                                                // certificate, a slash, then fileId. With no service
                                                // certificates, filePlayUrl is left unset.
                                                if (serviceCertificates != null && serviceCertificates.size > 0) {
                                                    uploadInfo.filePlayUrl = "${(serviceCertificates[0] as ImageServiceCertificate).playDomain}/${uploadInfo.fileId}"
                                                }
                                                // The breaks stop at the first fingerprint entry
                                                // with a matching md5, so later duplicates are
                                                // ignored.
                                                break
                                            }
                                            if (hitStatus == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                                                uploadInfo.fileId = ""
                                            }
                                            break
                                        }
                                        if (iterator.hasNext()) {
                                            uploadInfo.fileId = iterator.next()
                                        }
                                        break
                                    }
                                }
                            }
                        } else {
                            // Without fingerprint data, files get ids in order and are marked
                            // NO_HIT. If there are fewer ids than files, the trailing files keep
                            // their current fileId and hitStatus.
                            for (uploadInfo in genericUploader.results as ArrayList<FileUploadInfo>) {
                                if (iterator.hasNext()) {
                                    uploadInfo.fileId = iterator.next()
                                    uploadInfo.hitStatus = FingerprintHit.NO_HIT
                                }
                            }
                        }
                    } else {
                        val mimeType1 = certificate.mimeType
                        // Only video and audio certificates set ids on this path. Any other mime
                        // type goes straight on to dispatch with the file infos unchanged.
                        if (mimeType1 == MediaType2.VIDEO || certificate.mimeType == MediaType2.AUDIO) {
                            val vodCertificate = certificate as VodCertificate
                            val mimeType2 = vodCertificate.mimeType
                            val additionalIds = vodCertificate.additionalIds
                            if (additionalIds != null) {
                                // The id lists default to empty. Video fills only the first list,
                                // while audio fills the audio ids and the smids.
                                var list: List<String>? = ArrayList()
                                var list1: List<String>? = ArrayList()
                                if (mimeType2 == MediaType2.VIDEO) {
                                    list = additionalIds.videoIds
                                } else if (mimeType2 == MediaType2.AUDIO) {
                                    list = additionalIds.audioIds
                                    list1 = additionalIds.smids
                                }
                                val certificateGroup = CertificateGroup(
                                    vodCertificate.mimeType,
                                    list, list1, additionalIds.imageIds, vodCertificate.expiredTime,
                                    vodCertificate.serviceCertificate
                                )
                                FileOperationUtils.cacheAdditionalCertificate(genericUploader.serviceIndex, genericUploader.context, certificateGroup)
                            }
                            // A VOD certificate fills in only the first queued file. Any further
                            // files keep their current values.
                            if (genericUploader.results.size > 0) {
                                val uploadInfo = genericUploader.results[0] as FileUploadInfo
                                if (mimeType2 == MediaType2.VIDEO) {
                                    uploadInfo.fileId = vodCertificate.vid
                                } else if (mimeType2 == MediaType2.AUDIO) {
                                    uploadInfo.fileId = vodCertificate.audioId
                                    uploadInfo.otherFileId = vodCertificate.smid
                                }
                                // The certificate's imgId becomes the attach id. A normal
                                // fingerprint hit below clears it again.
                                uploadInfo.attachFileId = vodCertificate.imgId
                                uploadInfo.serviceCertificates = vodCertificate.serviceCertificate
                                uploadInfo.expiredTime = vodCertificate.expiredTime
                                val fingerprintInfo = vodCertificate.fingerprintInfo
                                if (fingerprintInfo != null) {
                                    var hitStatus = fingerprintInfo.hitStatus
                                    // A missing hit status is treated as NO_HIT, so hitStatus is
                                    // never left null once fingerprint info is present.
                                    if (hitStatus == null || hitStatus == FingerprintHit.NO_HIT) {
                                        hitStatus = FingerprintHit.NO_HIT
                                    }
                                    uploadInfo.hitStatus = hitStatus
                                    // On a normal hit the fingerprint's ids and URLs replace the
                                    // certificate's, and attachFileId is cleared. A black hit
                                    // clears only fileId and keeps the attach id.
                                    if (hitStatus == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                                        if (mimeType2 == MediaType2.VIDEO) {
                                            uploadInfo.fileId = fingerprintInfo.vid
                                        } else if (mimeType2 == MediaType2.AUDIO) {
                                            uploadInfo.fileId = fingerprintInfo.audioId
                                            uploadInfo.otherFileId = fingerprintInfo.smid
                                        }
                                        uploadInfo.attachFileId = ""
                                        uploadInfo.filePlayUrl = fingerprintInfo.mediaUrl
                                        uploadInfo.attachFilePlayUrl = fingerprintInfo.coverUrl
                                    } else if (hitStatus == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                                        uploadInfo.fileId = ""
                                    }
                                }
                            }
                        }
                    }
                    UploadLogger.log(
                        "debug", "MMSGU_Impl", "GenericUploaderImpl", "updateFileUploadInfoWithCertificate",
                        "latest upload infos:\n" + genericUploader.results.toString(), SpanTextFormatter.currentThreadName(genericUploader.logger)
                    )
                    (sl.uploader).dispatcher = GenericUploader((sl.uploader).results, (sl.uploader).context, (sl.uploader).serviceIndex, (sl.uploader).callback)
                    val dispatcher = (sl.uploader).dispatcher
                    dispatcher.handler.post(UploadFileTask(dispatcher, 0))
                    (sl.uploader).state = GenericUploaderImpl.UploadState.Upload
                }
                return
            }
            13 -> {
                // The generic type argument is erased at runtime, so only the GatewayCallback type
                // itself is checked by this cast.
                val observer = this.target as GatewayCallback<changePinPreCheckResponse?>
                observer.onSuccess(this.argument as changePinPreCheckResponse?)
            }
            14 -> {
                (this.target as BottomSheetView).let { bottomSheetView ->
                    val context = this.argument as ThemedReactContext
                    bottomSheetView.apply {

                        try {
                            // The scroll view is looked up only when an Activity is current. With
                            // none, scrollView and its touch listener stay unchanged.
                            val activity = context.currentActivity
                            if (activity != null) {
                                // The view with targetScrollId is searched for from the window's
                                // root view. A view that is not a ScrollView makes the cast throw,
                                // and the catch below handles it.
                                this.scrollView = ReactFindViewUtil
                                        .findView(activity.window.decorView.rootView, this.targetScrollId) as ScrollView?
                                BizLogger.logWithTag("VideoBottomSheetView", "contains scrollView: ${this.scrollView}")
                                this.scrollView?.setOnTouchListener(this.touchInterceptor)
                            }
                        } catch (e2: Throwable) {
                            // Any Throwable is logged and swallowed, so a failed lookup leaves the
                            // bottom sheet without the touch interceptor rather than crashing.
                            BizLogger.logException(e2, "scrollView init failed")
                        }
                    }
                }
            }
            15 -> {
                // A null exception message appears as the text "null" in the logged line.
                val message = (this.argument as IOException).message
                XlogLogger.logMessage("a", "get upload config onFail  error $message")
            }
            else -> {
                (this.argument as Promise?).let { promise ->
                    MMSPlaybackControlModule.resolvePromise(promise, this.target as String?)
                }
            }
        }
    }
}
