/*
 * Runs one of nine unrelated actions, picked by the integer type, with target as the object acted
 * on and payload as its argument. Each branch casts the two untyped values to the types it needs,
 * so a mismatched pair fails at a cast only when run() executes, not when the object is built.
 * Types 0 to 8 have their own branches, and every other value goes to the AsyncTask branch.
 * Nothing is kept between calls besides the three constructor values.
 */
package androidx.camera.camera2.internal

import android.text.TextUtils
import app.text.SpanTextFormatter
import com.beeasy.toppay.R
import com.chinanetcenter.wcs.android.api.d
import com.dalveren.app.ui.home.LoginCardHolder
import com.dalveren.app.ui.home.LoginCardImageTarget
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.design.toast.ToastBuilder
import com.dalveren.luban.threads.RunnableExecutor
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager.UploadCallback
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse
import com.dalveren.shpssdk.risk.RiskTokenManager2
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.network.gateway.api.GatewayCallback
import org.chromium.base.task.AsyncTask
import common.util.AppHelper
import unnamed.StringBuilders

class SwitchRunnable2(
    val type: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {
    override fun run() {
        // Dispatch depends only on type, so a value without a branch of its own, such as 9 or -1,
        // is handled as an AsyncTask.
        when (this.type) {
            0 -> {
                val session = target as v2
                val state = payload as r2
                session.f.q(state)
            }
            // payload must be a non-null String, and it is passed on as the camera id that
            // onCameraUnavailable receives.
            1 -> {
                (target as androidx.camera.camera2.internal.compat.f0.a_2).b.onCameraUnavailable(payload as String)
            }
            2 -> {
                val dispatcher = target as com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher
                val exception = payload as Exception
                // The codec-error report of the dispatcher (its listener is the library's own
                // field), which hands the exception to the listener on the dispatcher's handler.
                dispatcher.videoCodecError(exception)
            }
            // This branch acts only when no user is logged in. For a logged-in user nothing
            // happens, and cardData is not even stored.
            3 -> {
                val holder = this.target as LoginCardHolder
                val cardData = payload as NativeHomeRefreshManager.LoginCardData?
                val delegate = holder.cardDelegate
                if (!AppHelper.isLoggedIn()) {
                    // The new config is stored, and canShow is set to false before any banner
                    // loading starts.
                    delegate.cardConfig = cardData
                    delegate.canShow = false
                    val root = delegate.ensureInflated()
                    val image = delegate.bannerImage
                    // The old banner is cleared unless it is already empty, so a
                    // stale image is not shown while the new one loads.
                    if (image != null && !Logger2.isSameDrawable(null, image)) {
                        image.setImageDrawable(null)
                    }
                    delegate.updateForTab(delegate.host.currentTabId)
                    // Loading needs the inflated root, the image view, a config and a non-empty
                    // banner URL. If any of them is missing, the card keeps its cleared image.
                    if (root != null && image != null && cardData != null && !TextUtils.isEmpty(cardData.bannerUrl)) {
                        val bannerUrl = cardData.bannerUrl
                        // The width is the screen width less a dp12 margin on each side. For
                        // example, a 1080 px screen with a 36 px margin gives 1080 - 72 = 1008 px.
                        val imgWidth = delegate.host.resources.displayMetrics.widthPixels -
                            delegate.host.resources.getDimensionPixelOffset(R.dimen.dp12) * 2
                        val imgHeight = delegate.host.resources.getDimensionPixelOffset(R.dimen.home_login_card_height)

                        val configBuilder = ImageLoaderManager.getLoader().with(delegate.host.getContext()).load(bannerUrl)
                        configBuilder.overrideSize(imgWidth, Integer.MIN_VALUE)
                        configBuilder.scaleType = ScaleType.FIT_CENTER
                        // The target receives the height first and then the width, which is the
                        // reverse of the overrideSize order above.
                        configBuilder.into(LoginCardImageTarget(delegate, imgHeight, imgWidth))
                    }
                }
            }
            // text and icon may both be null, and both are passed to ToastBuilder unchanged.
            4 -> {
                val text = this.target as String?
                val icon = payload as Int?
                ToastBuilder(text, icon).show()
            }
            // The payload Runnable is handed to the executor, which decides when it runs.
            5 -> {
                val executor = target as RunnableExecutor
                val block = payload as Runnable
                executor.execute(block)
            }
            // This branch configures the upload client from the manager's upload option and picks
            // the certificate type by media type. It then starts the upload by posting a task to
            // the manager's handler.
            6 -> {
                val uploadManager = this.target as WsUploadManager
                val callback = payload as UploadCallback?
                val clientConfigBuilder = com.chinanetcenter.wcs.android.a_2()
                clientConfigBuilder.a = 5
                val uploadOption = uploadManager.uploadOption
                clientConfigBuilder.b = uploadOption.readWriteTimeout
                clientConfigBuilder.c = uploadOption.connectTimeout
                clientConfigBuilder.d = uploadOption.retryCount
                val logger = uploadManager.logger
                // This logs the read/write timeout, connect timeout and retry count that were just
                // copied into the builder.
                UploadLogger.log(
                    "debug",
                    "MMSGU_WSManager",
                    "WSUploadManager",
                    "setClientConfig",
                    StringBuilders.create("mUploadOption.readAndWriteTimeout:")
                        .append(uploadManager.uploadOption.readWriteTimeout)
                        .append(", mUploadOption.connectTimeout:")
                        .append(uploadManager.uploadOption.connectTimeout)
                        .append(", mUploadOption.retryCount:")
                        .append(uploadManager.uploadOption.retryCount)
                        .toString(),
                    SpanTextFormatter.currentThreadName(logger),
                )

                d.h(clientConfigBuilder)
                val uploadParams = uploadManager.uploadParams
                val mimeType = uploadParams.mimeType
                // For any other media type the manager keeps the certificate it already holds, and
                // that certificate is read below. A certificate of the wrong class fails at the
                // cast.
                if (mimeType == MediaType2.IMAGE) {
                    uploadManager.serviceCertificate = uploadParams.serviceCertificate as ImageServiceCertificate
                } else if (mimeType == MediaType2.VIDEO || mimeType == MediaType2.AUDIO) {
                    uploadManager.serviceCertificate = uploadParams.serviceCertificate as VodServiceCertificate
                }

                val domain = uploadManager.serviceCertificate.getUploadDomain()
                // When the certificate has no domain, the stored value is left unchanged.
                if (domain != null) {
                    com.google.android.play.core.assetpacks.d1.g =
                        if (TextUtils.isEmpty(domain)) "your upload domain" else domain
                }

                d.g(1024)
                // The listener and start time are set before the post, so both are in place by the
                // time the posted task runs.
                uploadManager.listener = callback
                uploadManager.startTime = System.currentTimeMillis()

                uploadManager.handler.post(com.facebook.shopee.react.runtime.e1(uploadManager, 8))
            }
            7 -> {
                val gatewayCallback = this.target as GatewayCallback<Any?>
                // payload must be an AuthResponse, and it is passed to the callback's onSuccess.
                gatewayCallback.onSuccess(payload as AuthResponse)
            }
            8 -> {
                // target and payload may both be null, and both go to accessNotifyTokenSuccess
                // unchanged.
                RiskTokenManager2.accessNotifyTokenSuccess(target as RiskTokenManager2?, payload as String?)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val asyncTask = this.target as AsyncTask<Any?>
                AsyncTask.b(asyncTask, payload)
            }
        }
    }
}
