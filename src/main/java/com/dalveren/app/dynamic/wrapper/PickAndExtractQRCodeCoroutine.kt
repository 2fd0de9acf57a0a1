/*
 * Runs one pick-then-scan flow for a dynamic page and reports the outcome through a two-string
 * callback. It parses the JSON options, forces the gallery view and suspends in the wrapper's
 * pickImage. It then reads a QR code from the first picked file and reports the image path and the
 * JSON of the scan result. Parse errors, empty picks and thrown exceptions all report two empty
 * strings. The flow also records a timestamp on the page's JsonCache and reports two timing
 * metrics.
 */
package com.dalveren.app.dynamic.wrapper

import android.app.Activity
import android.content.Context
import androidx.camera.camera2.internal.MultiTaskRunnable2
import com.dalveren.app.dynamic.template.TemplateMetrics
import com.renreren.login.v2.ui.activity.RunnableTask
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.fromReactProto
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions
import com.dalveren.addon.imagepicker.proto.react.validate
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.dynamic.actions.PickAndExtractQRAction.PickImageCallback
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.utils.GsonUtils2

class PickAndExtractQRCodeCoroutine(
    private val context: Context,
    private val dataUrl: String,
    private val resultCallback: PickImageCallback,
    private val wrapper: DynamicPickAndExtract
) {
    
    @Suppress("TooGenericExceptionCaught")
    suspend fun pickAndExtract() {
        // A non-Activity context returns without ever calling the callback.
        val activity = context as? Activity ?: return
        // The start is taken before parsing, so the overall duration includes the time the user
        // spends in the picker.
        val startTimeMs = System.currentTimeMillis()
        // Catching Throwable makes invalid JSON or a failed validate report empty strings instead
        // of crashing the coroutine.
        val imagePickerData = try {
            val imagePickerOpts = GsonUtils2.GSON.fromJson(
                dataUrl,
                ImagePickerOptions::class.java
            )
            imagePickerOpts.validate()
            imagePickerOpts.fromReactProto().apply {
                showType = ImagePickerData.ShowType.GALLERY
            }
        } catch (t: Throwable) {
            Logger2.error("DynamicPickAndExtract", "parse ImagePickerData error: $t")
            resultCallback.invoke("", "")
            null
        }
        if (imagePickerData == null) {
            return
        }
        try {
            val result = wrapper.pickImage(activity, imagePickerData)
            Logger2.info("DynamicPickAndExtract", "pickImage result: ${JsonUtil2.toJson(result)}")
            // Only a success with at least one image goes on; an empty success or an error falls
            // through to the empty-string callback.
            if (result is ImagePickerResult.ImagePickerSuccess && result.value.isNotEmpty()) {
                val pickEndTimeMs = System.currentTimeMillis()
                val imagePath = result.value[0].path
                val uriPath = "file://${result.value[0].path}"
                activity.runOnUiThread(
                    RunnableTask(
                        4,
                        activity,
                        wrapper
                    )
                )
                wrapper.qrCodeModule.extractQRFromUrl(uriPath) {
                    try {
                        val endTimeMs = System.currentTimeMillis()
                        (context as? DynamicScannerActivity)?.viewModel?.apply {
                            // The scan time is stored as a JSON string only when the context is a
                            // DynamicScannerActivity with a view model, keyed by its page id.
                            JsonCache.getInstance(pageId).putValue(
                                "qrStringTs",
                                GsonUtils2.GSON.toJsonTree(endTimeMs.toString())
                            )
                        }
                        // For example, a start at 1000, a pick end at 4000 and a scan end at 4500
                        // give 3500 for the whole flow and 500 for extraction. Both carry
                        // "success" only when the scan result is non-empty.
                        val metricStatus = if (it.isNotEmpty()) "success" else "failed"
                        TemplateMetrics.reportDuration(
                            "n_scan_qr_code_flow_duration",
                            "pick_and_execute_qr_code_flow",
                            durationTime = endTimeMs - startTimeMs,
                            metricStatus
                        )
                        TemplateMetrics.reportDuration(
                            "n_native_scanner_flow_duration",
                            "execute_qr_code_flow",
                            durationTime = endTimeMs - pickEndTimeMs,
                            metricStatus
                        )
                        activity.runOnUiThread(
                            MultiTaskRunnable2(
                                3,
                                activity,
                                wrapper
                            )
                        )
                        Logger2.info(
                            "DynamicPickAndExtract",
                            "pickImage and extract result: ${JsonUtil2.toJson(it)}"
                        )
                        resultCallback.invoke(imagePath, JsonUtil2.toJson(it))
                    } catch (e: Exception) {
                        Logger2.error(
                            "DynamicPickAndExtract",
                            "extractQRFromUrl invoke error: $e"
                        )
                    }
                }
            } else {
                Logger2.error(
                    "DynamicPickAndExtract",
                    "pickImage failed or empty: $result, message: ${(result as? ImagePickerResult.ImagePickerError)?.message}"
                )
                resultCallback.invoke("", "")
            }
        } catch (e: Exception) {
            Logger2.error("DynamicPickAndExtract", "pickImage and extract error: $e")
            resultCallback.invoke("", "")
        }
    }
}
