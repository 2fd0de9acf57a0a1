package com.dalveren.addon.imagepicker.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerBridge
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.addon.imagepicker.fromWebProto
import com.dalveren.addon.imagepicker.proto.web.PickerConfig
import com.dalveren.addon.imagepicker.proto.web.SingleImageResult
import com.dalveren.addon.imagepicker.proto.web.validate
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * Web module that picks one image (maxCount is forced to 1) and answers with the file URIs of the
 * image and of its thumbnail, compressed to the config's tn sizes.
 */
class ImagePickerWebBridgeModule(
    context: Context,
    private val provider: ImagePickerBridge
) : BridgeModule<PickerConfig, ApiResult<SingleImageResult>>(
    context,
    PickerConfig::class.java,
    ApiResult::class.java as Class<ApiResult<SingleImageResult>>
) {

    /**
     * SupervisorJob keeps one failed pick from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getModuleName(): String = "pickImage"

    override fun onBridgeCalled(data: PickerConfig?) {
        val activity = context as? Activity
        if (data == null || activity == null) {
            sendResponse(ApiResult.failureWithMessage("Invalid request data"))
            return
        }
        scope.launch {
            try {
                data.validate()
                val request = data.fromWebProto().apply { maxCount = 1 }
                val response = provider.pickImages(activity, request)
                if (response is ImagePickerResult.ImagePickerSuccess<*>) {
                    val image = (response.value as List<ImageDataResult>).firstOrNull()
                    if (image == null) {
                        sendResponse(ApiResult.failureWithMessage("No image selected"))
                        return@launch
                    }
                    val thumbPath = provider.compressImage(
                        Uri.fromFile(File(image.path)),
                        data.tnWidth,
                        data.tnHeight,
                        data.tnQuality
                    )
                    sendResponse(ApiResult.successWithData(SingleImageResult().apply {
                        setImage(Uri.fromFile(File(image.path)).toString())
                        setThumb(Uri.fromFile(File(thumbPath)).toString())
                    }))
                } else if (response is ImagePickerResult.ImagePickerError) {
                    sendResponse(ApiResult.failureWithMessage(response.message ?: ""))
                }
            } catch (e: Exception) {
                sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
            }
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        provider.onActivityResult(requestCode, resultCode, data)
    }
}
