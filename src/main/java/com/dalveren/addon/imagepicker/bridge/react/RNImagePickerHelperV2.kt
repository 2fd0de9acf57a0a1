/*
 * Connects React image-picker calls to an ImagePickerBridge and returns the results to the caller
 * through promise callbacks. pickImage and takePhoto validate and convert the options, set the
 * show type, and ask the provider for images. They then build the response in
 * makePickImageResponse, which also makes one compressed thumbnail per image. getRecentImage asks
 * the provider for a recent image within a creation time limit. Errors and exceptions resolve the
 * promise with a failure code or status 0 instead of rejecting it.
 */
package com.dalveren.addon.imagepicker.bridge.react

import android.app.Activity
import android.net.Uri
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerBridge
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.addon.imagepicker.fromReactProto
import com.dalveren.addon.imagepicker.proto.react.ImageData2
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions
import com.dalveren.addon.imagepicker.proto.react.validate
import com.dalveren.addon.imagepicker.proto.react.ImagePickerResponse
import com.dalveren.addon.imagepicker.proto.react.ImagePickerSelectionResult
import com.dalveren.addon.imagepicker.proto.react.ImagePickerTimeLimit
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import java.io.File

class RNImagePickerHelperV2(@JvmField val provider: ImagePickerBridge) : ModuleHelper() {
    interface Factory {
        fun init(): RNImagePickerHelperV2
    }

    suspend fun getRecentImage(activity: Activity, timeLimit: ImagePickerTimeLimit, promise: PromiseCallback<ApiResult<ImagePickerSelectionResult>>) {
        try {
            // A negative limit makes require throw IllegalArgumentException. The catch below turns
            // it into failure code 1 with the require message.
            require(timeLimit.creationTimeLimit >= 0) { "creationTimeLimit must be >= 0" }
            val result = provider.createTempFile(timeLimit.creationTimeLimit, activity)
            // The success value is cast to ImageDataResult. If a success wraps another type, the
            // cast throws ClassCastException, which the catch also resolves as code 1.
            if (result is ImagePickerResult.ImagePickerSuccess<*>) {
                val uri = Uri.fromFile(File((result.value as ImageDataResult).path))
                val imageData = ImageData2(uri.toString(), (result.value as ImageDataResult).width, (result.value as ImageDataResult).height)
                val data = ImagePickerSelectionResult().apply {
                    image = imageData
                    // No compression happens here, so the thumbnail fields point to the same
                    // ImageData2 as the full image.
                    tnImage = imageData
                }
                promise.resolve(ApiResult.successWithData(data))
            } else if (result is ImagePickerResult.ImagePickerError) {
                // A null error message becomes an empty string, so the failure always carries a
                // non-null text.
                promise.resolve(ApiResult.failureWithCode(1, result.message ?: ""))
            }
        } catch (th: Exception) {
            promise.resolve(ApiResult.failureWithCode(1, th.message ?: ""))
        }
    }

    /**
     * width, height and quality are passed straight to provider.compressImage for each image.
     */
    suspend fun makePickImageResponse(images: List<ImageDataResult>, width: Int, height: Int, quality: Int): ImagePickerResponse {
        val uriList = images.map { image ->
            Uri.fromFile(File(image.path)).toString()
        }
        // These entries use the raw file path, while uriList and the thumbnail entries hold file
        // URIs.
        val imageList = images.map { image ->
            ImageData2(image.path, image.width, image.height)
        }
        // Compressed copies of each picked image
        val tnUriList = ArrayList<String>()
        val tnImages = ArrayList<ImageData2>()
        // Each image is compressed in turn, in input order. Index i therefore refers to the same
        // image in all four lists.
        for (image in images) {
            val uri = Uri.fromFile(File(image.path))
            val path = provider.compressImage(uri, width, height, quality)
            tnUriList.add(Uri.fromFile(File(path)).toString())
            // The thumbnail records the requested width and height, not the size measured from the
            // compressed file.
            tnImages.add(ImageData2(path, width, height))
        }
        return ImagePickerResponse().apply {
            setUriList(uriList)
            setImages(imageList)
            setTnUriList(tnUriList)
            setTnImages(tnImages)
            // Status 1 marks success. The pick and photo methods use status 0 for any failure.
            setStatus(1)
        }
    }

    suspend fun pickImage(activity: Activity, options: ImagePickerOptions, promise: PromiseCallback<ImagePickerResponse>) {
        try {
            options.validate()
            // validate runs first, so invalid options throw and are caught before fromReactProto
            // or the provider run.
            val data = options.fromReactProto().apply { showType = ImagePickerData.ShowType.GALLERY }
            val result = provider.pickImages(activity, data)
            if (result is ImagePickerResult.ImagePickerSuccess) {
                val response = makePickImageResponse(
                    result.value,
                    options.imageOption.tnWidth,
                    options.imageOption.tnHeight,
                    options.imageOption.tnQuality
                )
                promise.resolve(response)
            } else if (result is ImagePickerResult.ImagePickerError) {
                // A provider error gives an empty response with status 0, and no error text is
                // passed on.
                promise.resolve(ImagePickerResponse().apply { setStatus(0) })
            }
        } catch (th: Exception) {
            promise.resolve(ImagePickerResponse().apply { setStatus(0) })
        }
    }

    suspend fun takePhoto(activity: Activity, options: ImagePickerOptions, promise: PromiseCallback<ImagePickerResponse>) {
        try {
            options.validate()
            // This is the only difference from pickImage: the CAMERA show type replaces GALLERY,
            // and the rest of the flow is the same.
            val data = options.fromReactProto().apply { showType = ImagePickerData.ShowType.CAMERA }
            val result = provider.pickImages(activity, data)
            if (result is ImagePickerResult.ImagePickerSuccess) {
                val response = makePickImageResponse(
                    result.value,
                    options.imageOption.tnWidth,
                    options.imageOption.tnHeight,
                    options.imageOption.tnQuality
                )
                promise.resolve(response)
            } else if (result is ImagePickerResult.ImagePickerError) {
                promise.resolve(ImagePickerResponse().apply { setStatus(0) })
            }
        } catch (th: Exception) {
            // Any exception, including one thrown while compressing thumbnails, gives a bare
            // status-0 response.
            promise.resolve(ImagePickerResponse().apply { setStatus(0) })
        }
    }
}
