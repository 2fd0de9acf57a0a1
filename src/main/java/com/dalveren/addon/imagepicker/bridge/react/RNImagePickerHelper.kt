package com.dalveren.addon.imagepicker.bridge.react

import android.app.Activity
import android.net.Uri
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.imagepicker.ImagePickerBridge
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.fromReactProto
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.addon.imagepicker.proto.react.ImageData2
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions
import com.dalveren.addon.imagepicker.proto.react.validate
import com.dalveren.addon.imagepicker.proto.react.ImagePickerResponse
import com.dalveren.addon.imagepicker.proto.react.ImagePickerSelectionResult
import com.dalveren.addon.imagepicker.proto.react.ImagePickerTimeLimit
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.io.File

/**
 * Adapts ImagePickerBridge results to the React proto types. Each public suspend method reports
 * its outcome through the given resolver, not through a return value or a thrown exception.
 */
class RNImagePickerHelper(val provider: ImagePickerBridge) : ModuleHelper() {

    interface Factory {
        fun init(): RNImagePickerHelper
    }

    suspend fun getRecentImage(
        activity: Activity,
        timeLimit: ImagePickerTimeLimit,
        resolver: PromiseResolver2<ApiResult<ImagePickerSelectionResult>>
    ) {
        try {
            // A negative limit is rejected before the bridge is called. The exception is caught
            // below and becomes a failure result with code 1 and this message.
            if (timeLimit.creationTimeLimit < 0) {
                throw java.lang.IllegalArgumentException("creationTimeLimit must be >= 0")
            }
            // The time limit and activity go to the bridge's createTempFile. On success, its value
            // is expected to carry an ImageDataResult.
            val response = provider.createTempFile(
                timeLimit.creationTimeLimit,
                activity
            )
            if (response is ImagePickerResult.ImagePickerSuccess<*>) {
                val imageData = response.value as ImageDataResult
                imageData.let { data ->

                    val tempFileUri = Uri.fromFile(File(data.path)).toString()

                    val imageDataM = ImageData2(
                        tempFileUri,
                        data.width,
                        data.height
                    )
                    val resultM = ImagePickerSelectionResult()

                    // The same ImageData2 instance fills both image and tnImage, so this path
                    // makes no separate thumbnail.
                    resultM.image = imageDataM
                    resultM.tnImage = imageDataM

                    return resolver.resolve(
                        ApiResult.successWithData(resultM)
                    )
                }
            } else if (response is ImagePickerResult.ImagePickerError) {
                // A null error message is replaced with an empty string. Code 1 is used for every
                // failure in this method.
                return resolver.resolve(
                    ApiResult.failureWithCode(
                        1,
                        response.message ?: ""
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception, including the argument check above, resolves the promise as a failure
            // instead of propagating.
            return resolver.resolve(
                ApiResult.failureWithCode(
                    1,
                    e.message ?: ""
                )
            )
        }
    }

    // Returns the original images together with their compressed thumbnails.
    suspend fun makePickImageResponse(
        data: List<ImageDataResult>,
        width: Int,
        height: Int,
        quality: Int
    ): ImagePickerResponse {
        // For the full-size entries, uriList holds file URIs, while images holds the raw paths
        // with the source width and height.
        val uriList =
            data?.map { item ->
                val imageUri = Uri.fromFile(File(item.path)).toString()
                imageUri
            }
        val images =
            data?.map { item ->
                val imageData = ImageData2(
                    item.path,
                    item.width,
                    item.height
                )
                imageData
            }

        val outUriList = mutableListOf<String>()
        val outImages = mutableListOf<ImageData2>()
        // Items are compressed in list order, so the thumbnail lists line up index by index with
        // uriList and images. An empty input list gives empty thumbnail lists.
        data.forEach { item ->

            val outPath =
                provider.compressImage(
                    Uri.fromFile(File(item.path)),
                    width,
                    height,
                    quality
                )

            outUriList.add(Uri.fromFile(File(outPath)).toString())
            // Thumbnail metadata records the requested width and height that were passed in, not
            // dimensions read back from the compressed file.
            outImages.add(ImageData2(outPath, width, height))
        }

        val response = ImagePickerResponse().apply {
            setUriList(uriList)
            setImages(images)
            setTnUriList(outUriList)
            setTnImages(outImages)
            // Status 1 marks success. The failure paths in pickImage and takePhoto send a response
            // that carries only status 0.
            setStatus(1)
        }

        return response
    }

    suspend fun pickImage(
        activity: Activity,
        options: ImagePickerOptions,
        resolver: PromiseResolver2<ImagePickerResponse>
    ) {
        try {
            // validate runs before conversion, so invalid options end in the catch block and
            // resolve with status 0.
            options.validate()

            val imagePickerData = options.fromReactProto().apply {
                // Gallery mode is forced whatever the options hold. takePhoto differs only by
                // choosing camera mode.
                showType = ImagePickerData.ShowType.GALLERY
            }

            val response = provider.pickImages(
                activity,
                imagePickerData
            )
            if (response is ImagePickerResult.ImagePickerSuccess) {
                // The success value is cast to a list of ImageDataResult. Thumbnails are then
                // built with the tn width, height and quality from imageOption.
                val data = response.value as List<ImageDataResult>
                return resolver.resolve(
                    makePickImageResponse(
                        data, options.imageOption.tnWidth,
                        options.imageOption.tnHeight,
                        options.imageOption.tnQuality
                    )
                )
            } else if (response is ImagePickerResult.ImagePickerError) {
                return resolver.resolve(
                    ImagePickerResponse().apply {
                        setStatus(0)
                    }
                )
            }
        } catch (e: Exception) {
            // Exceptions, including those thrown by compression inside makePickImageResponse,
            // resolve with status 0 and no error detail.
            return resolver.resolve(
                ImagePickerResponse().apply {
                    setStatus(0)
                }
            )
        }
    }

    suspend fun takePhoto(
        activity: Activity,
        options: ImagePickerOptions,
        resolver: PromiseResolver2<ImagePickerResponse>
    ) {
        try {
            options.validate()

            val imagePickerData = options.fromReactProto().apply {
                // Camera mode is forced here. Otherwise the flow matches pickImage, including
                // thumbnail generation and the status codes.
                showType = ImagePickerData.ShowType.CAMERA
            }

            val response = provider.pickImages(
                activity,
                imagePickerData
            )
            if (response is ImagePickerResult.ImagePickerSuccess) {
                val data = response.value as List<ImageDataResult>
                return resolver.resolve(
                    makePickImageResponse(
                        data, options.imageOption.tnWidth,
                        options.imageOption.tnHeight,
                        options.imageOption.tnQuality
                    )
                )
            } else if (response is ImagePickerResult.ImagePickerError) {
                return resolver.resolve(
                    ImagePickerResponse().apply {
                        setStatus(0)
                    }
                )
            }
        } catch (e: Exception) {
            return resolver.resolve(
                ImagePickerResponse().apply {
                    setStatus(0)
                }
            )
        }
    }
}
