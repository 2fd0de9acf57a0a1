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
import com.dalveren.addon.imagepicker.proto.web.MultiImageResult
import com.dalveren.addon.imagepicker.proto.web.PickerConfig
import com.dalveren.addon.imagepicker.proto.web.validate
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * Web module that picks up to maxCount images. The lists hold the file URIs of every image and of
 * its thumbnail in pick order; image and thumb repeat the first of them.
 */
class ImagePickerWebBridgeModuleV2(
    context: Context,
    private val provider: ImagePickerBridge
) : BridgeModule<PickerConfig, ApiResult<MultiImageResult>>(
    context,
    PickerConfig::class.java,
    ApiResult::class.java as Class<ApiResult<MultiImageResult>>
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getModuleName(): String = "pickImages"

    override fun onBridgeCalled(data: PickerConfig?) {
        val activity = context as? Activity
        if (data == null || activity == null) {
            sendResponse(ApiResult.failureWithMessage("Invalid request data"))
            return
        }
        scope.launch {
            try {
                data.validate()
                val response = provider.pickImages(activity, data.fromWebProto())
                if (response is ImagePickerResult.ImagePickerSuccess<*>) {
                    val images = ArrayList<String>()
                    val thumbs = ArrayList<String>()
                    // One image at a time in pick order, so index i of both lists is one image.
                    (response.value as List<ImageDataResult>).forEach { item ->
                        val thumbPath = provider.compressImage(
                            Uri.fromFile(File(item.path)),
                            data.tnWidth,
                            data.tnHeight,
                            data.tnQuality
                        )
                        images.add(Uri.fromFile(File(item.path)).toString())
                        thumbs.add(Uri.fromFile(File(thumbPath)).toString())
                    }
                    sendResponse(ApiResult.successWithData(MultiImageResult().apply {
                        setImage(images.firstOrNull())
                        setThumb(thumbs.firstOrNull())
                        setImages(images)
                        setThumbs(thumbs)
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
