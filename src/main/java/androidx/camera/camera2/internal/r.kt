/*
 * Implements a single Runnable whose run method uses an integer code, fixed at construction, to
 * pick one of fourteen unrelated actions. Each action takes its receiver from b, and every branch
 * except 13 also uses c_4. Both values are stored untyped and cast only inside the chosen branch,
 * so a caller must pair each code with values of the matching types or run throws at the cast. The
 * branches share no state. Branches 4, 5 and 7 catch failures and route them to a task source, a
 * callback or the logger instead of letting them leave run.
 */
package androidx.camera.camera2.internal

import android.hardware.camera2.CameraCaptureSession
import android.os.Handler
import androidx.camera.core.impl.g
import androidx.camera.core.impl.i
import com.renreren.common.manager.ToastManager
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.dalveren.addon.userinfo.proto.ProductIdInfo
import com.dalveren.addon.userinfo.proto.TokenCallback
import com.dalveren.addon.userinfo.proto.TokenResponse2
import com.dalveren.app.database.orm.bean.DBRNImage
import com.dalveren.app.database.orm.dao.RNImageBatchSaver
import com.dalveren.app.network.diagnosis.InternetDetect
import com.dalveren.app.network.diagnosis.DiagnosisItem
import com.dalveren.app.network.diagnosis.NetDiagnosisTask
import com.dalveren.app.react.modules.app.diskmanager.RnImageStore
import com.dalveren.leego.dre.base.ParseManifestManager
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadTransferListener
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.dalnezo.auth.auth.model.param.AuthPreCheckResponse
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse
import com.dalnezo.biz.spp.auth.SppGetProductTokenResponse
import com.dalnezo.spp.ShopeePayService
import com.dalveren.threadpool.BaseTask
import com.ixbevo.dynamic.render.view.tab.PageScrollIdleListener
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.network.gateway.api.GatewayCallback

/**
 * Runs one of several unrelated actions on two captured values, chosen by [a_5].
 */
class r(a_5: Int, b: Any, c_4: Any?) : Runnable {

    /**
     * Selects the branch that run executes. Codes 0 to 9 and 11 to 13 have their own branches, and
     * any other value takes the else branch.
     */
    @JvmField
    val a_5: Int
    /**
     * Receiver of the chosen action, except in branch 6, where it is the host name to probe. It is
     * non-null by type.
     */
    @JvmField
    val b: Any
    /**
     * Argument of the chosen action. It is nullable by type, yet every branch that reads it casts
     * it to a non-null type, so a null here fails at that cast.
     */
    @JvmField
    val c_4: Any?

    init {
        this.a_5 = a_5
        this.b = b
        this.c_4 = c_4
    }

    override fun run() {
        when (a_5) {
            0 -> {
                (b as g).c(c_4 as i)
            }
            1 -> {
                with(b as androidx.camera.camera2.internal.compat.g.c) {
                    // The session is forwarded to onCaptureQueueEmpty on the receiver's a member.
                    val session = c_4 as CameraCaptureSession
                    a.onCaptureQueueEmpty(session)
                }
            }
            2 -> {
                (b as ToastManager).showToast(c_4 as String)
            }
            3 -> {
                AccessTokenManager.a(
                    b as AccessTokenManager,
                    c_4 as AccessToken.AccessTokenRefreshCallback
                )
            }
            4 -> {
                with(b as FirebaseMessaging) {
                    val taskCompletionSource = c_4 as TaskCompletionSource<Any?>
                    try {
                        // An Exception thrown by a() fails the task source instead of leaving run,
                        // so anything waiting on the task gets either a result or an error. Errors
                        // are not caught.
                        taskCompletionSource.setResult(a())
                    } catch (tr: Exception) {
                        taskCompletionSource.setException(tr)
                    }
                }

            }
            5 -> {
                with(b as ProductIdInfo) {
                    val callback = c_4 as TokenCallback
                    try {
                        val fetchProductToken =
                            ShopeePayService.fetchProductToken(productId ?: "")
                        // The payload is cast nullably, so a missing payload yields a null sToken,
                        // while code and message still reach onSuccess.
                        val response = fetchProductToken.data as SppGetProductTokenResponse?
                        callback.onSuccess(
                            TokenResponse2(
                                fetchProductToken.code,
                                response?.sToken,
                                fetchProductToken.message
                            )
                        )
                    } catch (t: Throwable) {
                        // Throwable is caught around onSuccess too, so a throw inside onSuccess
                        // leads to onError being called after it.
                        callback.onError(t)
                    }
                }
            }
            6 -> {
                val host = b as String
                with(c_4 as NetDiagnosisTask) {
                    val internetDetect: InternetDetect = InternetDetect()
                    internetDetect.host = host
                    val itemArrayList: ArrayList<DiagnosisItem> = internetDetect.items
                    // The host is probed three times, and each result is tagged with its attempt
                    // index (0, 1 or 2) in code before being appended to items.
                    for (i in 0 until 3) {
                        val item = NetDiagnosisTask.resolveAndPing(internetDetect)
                        item.code = i
                        itemArrayList.add(item)
                    }
                    // Results that arrive after the task has finished are dropped, so stepCount
                    // counts only hosts added to data.internetDetectList.
                    if (!finished) {
                        data.internetDetectList.add(internetDetect)
                        stepCount++
                    }
                }
            }
            7 -> {
                with(b as RnImageStore) {
                    val list1 = c_4 as ArrayList<DBRNImage>
                    val helper = dao
                    // When the store has no dao, the batch is skipped without logging.
                    if (helper != null) {
                        try {
                            val dao = helper.dao
                            // All images are written as one callBatchTasks batch. An Exception is
                            // only logged, and nothing is retried.
                            dao.callBatchTasks(RNImageBatchSaver(list1, dao))
                        } catch (e: Exception) {
                            AppLogger.d(e)
                        }
                    }
                }

            }
            8 -> {
                ParseManifestManager.triggerParse(b as Handler, c_4 as String)
            }
            9 -> {
                with(b as UploadTransferListener) {
                    val ex = c_4 as Exception
                    // The cancelled flag picks the report: cancellation reports UploadCancel with
                    // the message user cancel, and any other error reports UploadFileFailed with
                    // the exception text.
                    if (minio.cancelled) {
                        UploadLogger.log2(
                            "debug",
                            "MMSGU_S3Manager",
                            "S3UploadManager",
                            "uploadFile_onError",
                            "upload attach file ex:$ex" + ",upload have been canceled",
                            minio.logger.getCurrentThreadName()
                        )
                        if (null != minio.callback) {
                            val result = minio.buildResult(null, "user cancel", true)
                            (minio.callback as UploadCallbackAdapter).onUploadFinished(
                                result,
                                UploadManager.UploadError.UploadCancel
                            )
                            // Clearing the callback after reporting means a later error on the
                            // same upload finds it null, so this path reports at most one finish.
                            minio.callback = null
                        }
                    } else {
                        UploadLogger.log2(
                            "debug",
                            "MMSGU_S3Manager",
                            "S3UploadManager",
                            "uploadFile",
                            "upload file happen exception, ex:$ex",
                            minio.logger.getCurrentThreadName()
                        )
                        if (null != minio.callback) {
                            // ex.toString() gives the exception class name followed by its
                            // message, and that becomes the failure text.
                            val result = minio.buildResult(null, ex.toString(), true)
                            (minio.callback as UploadCallbackAdapter).onUploadFinished(
                                result,
                                UploadManager.UploadError.UploadFileFailed
                            )
                            minio.callback = null
                        }
                    }
                }

            }
            11 -> {
                with(b as GatewayCallback<AuthPreCheckResponse>) {
                    // The response is delivered as a success on whichever thread runs this
                    // Runnable.
                    onSuccess(c_4 as AuthPreCheckResponse)
                }
            }
            12 -> {
                with(b as GatewayCallback<SetPinResponse>) {
                    onSuccess(c_4 as SetPinResponse)
                }
            }
            13 -> {
                with(b as BaseTask<*>) {
                    // Only a task whose periodic flag is false is cancelled; periodic tasks are
                    // left untouched.
                    if (!periodic) cancel()
                }
            }
            else -> {
                // Every code without its own branch, including 10, lands here and detaches the
                // listener from the tab's pager.
                with(b as TabView) {
                    viewPager.removeOnPageChangeListener(c_4 as PageScrollIdleListener)
                }
            }
        }
    }

}
