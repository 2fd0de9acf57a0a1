/*
 * Bundles several unrelated deferred jobs into one Runnable: the integer in a picks the job, and
 * the three Any? fields carry its inputs, which run() casts back to the types that job expects.
 * The jobs are a use-case reset on a k0 instance, applying a pre-login result to a login view
 * model, reading card data over IsoDep, forwarding calls to React Native bridge modules, saving to
 * a data store, running tab steps and saving scanned bitmaps as JPEG files. Whoever builds the
 * Runnable must put each input in the slot the chosen branch reads, or run() throws
 * ClassCastException. Several branches hand their results back by posting more work to an
 * activity's UI thread.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.Tag
import android.nfc.tech.IsoDep
import androidx.activity.g
import androidx.camera.core.impl.s1
import androidx.lifecycle.MutableLiveData
import com.renreren.login.model.bean.PreLoginResult
import com.renreren.login.ui.activity.SendOtpCallback
import com.renreren.login.v2.utils.DispatchRunnable
import com.facebook.react.bridge.Promise
import com.zenrador.ekyc.nfc.build_in.IDCardReader
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.zenrador.nfc.sdk.nfc.stepNfc.NfcConfigManager
import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.datastore.bridge.web.DataStoreSaveBridge
import com.dalveren.addon.datastore.proto.DataStoreRequest
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.addon.mediabrowser.bridge.react.RNMediaBrowserModuleV2
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.web.sdk.bridge.internal.WebPromise
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.TabNode
import com.ixbevo.scan.hmsscan.CodeScanView
import com.ixbevo.scan.utils.scaleBitmapToFit
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref
import unnamed.SecurePrefs

/**
 * Runnable that performs one of several deferred tasks, selected by [a].
 */
class i0 : Runnable {
    /**
     * Selects the branch of run(); 0 to 6 have their own cases, and every other value, negative
     * ones included, runs the scan-image case.
     */
    @JvmField
    val a: Int
    /**
     * Together with b and d_3, holds the job's inputs untyped; each branch casts them, so a wrong
     * type only fails once run() executes.
     */
    @JvmField
    val c: Any?
    @JvmField
    val b: Any?
    @JvmField
    val d_3: Any?

    constructor(callback: SendOtpCallback, result: PreLoginResult, phone: String) {
        // Fixes the kind to 1 and stores phone in b and result in d_3, the slots branch 1 reads
        // them from.
        this.a = 1
        this.c = callback
        this.b = phone
        this.d_3 = result
    }

    /**
     * The caller must pair kind with inputs of the types the matching branch casts to.
     */
    constructor(kind: Int, receiver: Any?, argument: Any?, extra: Any?) {
        this.a = kind
        this.c = receiver
        this.b = argument
        this.d_3 = extra
    }

    override fun run() {
        when (this.a) {
            0 -> {
                val self = this.c as k0
                val id = this.b as String
                val config = this.d_3 as s1
                self.p("Use case $id RESET")
                self.a_5.d(id, config)
                self.z()
                self.G()
                // w() follows the reset only when e_3 is OPENED; otherwise the reset ends after
                // z() and G().
                if (self.e_3 == k0.e.OPENED) {
                    self.w()
                }
            }

            1 -> {
                val callback = this.c as SendOtpCallback
                val result = this.d_3 as PreLoginResult
                val phone = this.b as String
                Logger2.log(
                    "LoginViewModel",
                    "send OTP success, is new user, displayPhone: ${result.displayPhone}"
                )
                // The sending flag is cleared first and isLoading is set to true last, so
                // observers of isLoading see the phone and result fields already copied.
                callback.viewModel.isSendingOtp.setValue(false)
                val loginViewModel = callback.viewModel
                loginViewModel.lastPhone = phone
                loginViewModel.lastSmsCode = result.displayPhone
                loginViewModel.lastError = result.encryptedData
                loginViewModel.isSubmitting = result.needPreLogin
                loginViewModel.isLoading.setValue(true)
            }

            2 -> {
                val configManager = this.c as NfcConfigManager
                val tag = this.b as Tag
                val callbackActivity = this.d_3 as Activity
                // Start time for the total reported on success; a start of 1000 and an end of 3500
                // gives "Total: 2500 millis".
                val startMillis = Calendar.getInstance().getTimeInMillis()
                val isoDep = IsoDep.get(tag)
                // Created on demand so the reader and both the success and failure paths below
                // have a live-data target to post to.
                if (configManager.statusMessage == null) {
                    configManager.statusMessage = MutableLiveData()
                }
                try {
                    val cardResult = IDCardReader().readData(
                        isoDep,
                        configManager.lastMessage,
                        configManager.lastTagId,
                        configManager.lastError,
                        configManager.lastAction,
                        true,
                        true,
                        true,
                        configManager.statusMessage,
                        callbackActivity
                    )
                    // Three outcomes: no result maps to UNKNOWN, a non-success code is passed on
                    // (UNKNOWN if that code is null), and only SUCCESS stores values and publishes
                    // cardData.
                    if (cardResult == null) {
                        configManager.callback?.onError(ResultCode.UNKNOWN)
                    } else if (cardResult.getCode() != ResultCode.SUCCESS) {
                        configManager.callback?.onError(
                            cardResult.getCode() ?: ResultCode.UNKNOWN
                        )
                    } else {
                        // Both values are written encrypted through SecurePrefs with the activity
                        // as context, before the status and card data are published.
                        SecurePrefs.encryptString(
                            SecurePrefs.getSecurePreferences(callbackActivity),
                            "SP_N_DG_P_I",
                            configManager.lastMessage
                        )
                        SecurePrefs.encryptString(
                            SecurePrefs.getSecurePreferences(callbackActivity),
                            "SP_N_DG_P_D",
                            configManager.lastAction
                        )
                        if (configManager.statusMessage != null) {
                            val statusString =
                                String.format(
                                    "Read DG2: %s millis\nTotal: %s millis",
                                    cardResult.getReadDG2Time(), Calendar.getInstance()
                                        .getTimeInMillis() - startMillis
                                )
                            val statusMessage = configManager.statusMessage
                            statusMessage?.postValue(statusString)
                        }
                        // Set before posting to the UI thread so the posted task can read it; if
                        // posting throws, the error is swallowed and cardData stays set with
                        // nothing posted.
                        configManager.cardData = cardResult.getDataObject()
                        try {
                            callbackActivity.runOnUiThread(g(configManager, 7))
                        } catch (_: Exception) {
                        }
                    }
                } catch (exception: Exception) {
                    // Any exception from reading or storing is serialised to JSON with Gson for
                    // the status stream and reported as UNKNOWN; a null callback leaves only the
                    // status post.
                    val statusMessage =
                        configManager.statusMessage
                    statusMessage?.postValue(Gson().toJson(exception))
                    configManager.callback?.onError(ResultCode.UNKNOWN)
                }
            }

            // Branches 3 and 5 pass promise, string and module straight to static helpers on the
            // module class.
            3 -> RNBITrackerModuleV2V2.runTrackSectionHidden(
                this.c as Promise,
                this.b as String,
                this.d_3 as RNBITrackerModuleV2V2
            )

            4 -> {
                val bridge = this.c as DataStoreSaveBridge
                val request = this.b as DataStoreRequest
                val promise = this.d_3 as WebPromise<DataStoreStatusResponse>?
                bridge.provider.save(request.key!!, request.data!!, request.persist == 1)
                // Resolves with status 1 only after save returns; a null promise gets no reply.
                promise?.resolve(DataStoreStatusResponse(1))
            }

            5 -> RNMediaBrowserModuleV2.invokeStartBrowsing(
                this.c as Promise,
                this.b as String,
                this.d_3 as RNMediaBrowserModuleV2
            )

            6 -> {
                val list = this.c as List<InteractiveBlock>
                val node = this.b as TabNode
                val args = this.d_3 as ArgsBuilder
                // Walks blocks in list order and each block's steps in order, sharing one
                // ArgsBuilder across all of them; blocks whose getSteps() returns null are
                // skipped.
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val steps = iterator.next().getSteps() ?: continue
                    val stepIterator = steps.iterator()
                    while (stepIterator.hasNext()) {
                        node.executeStep(stepIterator.next(), args)
                    }
                }
            }

            else -> {
                // The ref works as an out-parameter that receives the URIs of the saved files.
                val imageUriList = this.c as Ref.ObjectRef<ArrayList<String>>
                val hmsScans = this.b as Array<HmsScan>
                val codeScanView = this.d_3 as CodeScanView
                // The !! means a missing capturing config throws before any file is written.
                val editor = codeScanView.scanState.bitmapCapturingConfig!!
                val context = codeScanView.activity
                val resultList = ArrayList<String>()
                for (hmsScan in hmsScans) {
                    val bitmap = hmsScan.originalBitmap ?: continue
                    // Names follow the count of files saved so far: the first is
                    // output-ssp-scan.jpg, the next output-ssp-scan-1.jpg, and so on; scans with
                    // no original bitmap or a failed save add no name.
                    val outputFile = File(
                        context.filesDir,
                        if (resultList.isEmpty()) "output-ssp-scan.jpg" else "output-ssp-scan-${resultList.size}.jpg"
                    )
                    // A file that cannot be opened yields null, which leaves uriString null, so
                    // that scan is skipped and the loop goes on.
                    val fileOutputStream = try {
                        FileOutputStream(outputFile)
                    } catch (_: Exception) {
                        null
                    }
                    val uriString = try {
                        // use closes the stream even if scaling or compressing throws; such a
                        // throw is caught below and the scan is dropped.
                        fileOutputStream?.use { outputStream ->
                            val scaledBitmap = if (!editor.shouldFillTargetSize) {
                                bitmap.scaleBitmapToFit(editor.width, editor.height)
                            } else {
                                // Scale to cover the target size, then crop the centre.
                                val targetWidth = editor.width
                                val targetHeight = editor.height
                                val bitmapRatio =
                                    bitmap.width.toFloat() / bitmap.height
                                val newWidth: Int
                                val newHeight: Int
                                // Wider than the target, so height is matched and width overflows:
                                // 4000x3000 into 1000x1000 has ratio 1.33 > 1, giving 1333x1000
                                // and a crop starting at x=166, y=0.
                                if (bitmapRatio > targetWidth.toFloat() / targetHeight) {
                                    newWidth = (targetHeight * bitmapRatio).toInt()
                                    newHeight = targetHeight
                                } else {
                                    // Taller than or as wide as the target, so width is matched:
                                    // 3000x4000 into 1000x1000 gives 1000x1333 and a crop starting
                                    // at x=0, y=166.
                                    newHeight = bitmap.height * targetWidth / bitmap.width
                                    newWidth = targetWidth
                                }
                                val createScaledBitmap =
                                    Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                                val scaledBitmap =
                                    Bitmap.createBitmap(
                                        createScaledBitmap,
                                        (newWidth - targetWidth) / 2,
                                        (newHeight - targetHeight) / 2,
                                        targetWidth,
                                        targetHeight
                                    )
                                createScaledBitmap.recycle()
                                scaledBitmap
                            }
                            // quality comes straight from the config; JPEG compression takes
                            // values from 0 to 100.
                            scaledBitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                editor.quality,
                                outputStream
                            )
                            scaledBitmap.recycle()
                            Uri.fromFile(outputFile)?.toString()
                        }
                    } catch (_: Exception) {
                        null
                    }
                    if (uriString != null) {
                        resultList.add(uriString)
                    }
                }
                // The list is assigned before posting, so the UI-thread task, which gets the same
                // ref along with the scans and view, sees the finished list.
                imageUriList.element = resultList
                codeScanView.activity.runOnUiThread(DispatchRunnable(10, codeScanView, hmsScans, imageUriList))
            }
        }
    }
}
