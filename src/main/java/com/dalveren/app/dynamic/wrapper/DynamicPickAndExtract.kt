/*
 * Opens the app's photo picker from dynamic pages and hands the picked images back to suspending
 * code. pickAndExtractQRCode starts a main-thread coroutine that runs
 * PickAndExtractQRCodeCoroutine, which calls back into pickImage and then uses qrCodeModule to
 * read the QR code. pickImage asks the picker addon for a source, builds a gallery intent and a
 * resize intent, merges them and starts the activity for a result. It then suspends, storing its
 * continuation on a DynamicScannerActivity as pendingPick.
 */
package com.dalveren.app.dynamic.wrapper

import android.app.Activity
import android.content.Context
import androidx.camera.camera2.internal.compat.x
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.imagepicker.addon.ShopeeImagePickerProvider
import com.dalveren.app.imagepicker.addon.ImageResolutionFilter
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanHelper
import com.dalveren.app.react.util.image.ReactPhotoProxyActivity_
import com.dalveren.app.ui.photo.PhotoProxyActivity_
import com.dalveren.app.util.GalleryFilters
import com.ixbevo.dynamic.actions.PickAndExtractQRAction.PickImageCallback
import com.ixbevo.dynamic.wrapper.WrapperAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

open class DynamicPickAndExtract : WrapperAction {

    val imagePickerAddon by lazy{ ShopeeImagePickerProvider() }
    val qrCodeModule by lazy { QRCodeScanHelper(ShopeeApplication.get()) }
    var cameraCompat: x? = null
    final override fun pickAndExtractQRCode(
        context: Context,
        dataUrl: String,
        resultCallback: PickImageCallback
    ) {
        // Each call builds a new main-thread scope; SupervisorJob keeps one failed child from
        // cancelling the scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch {
            PickAndExtractQRCodeCoroutine(
                context,
                dataUrl,
                resultCallback,
                this@DynamicPickAndExtract
            ).pickAndExtract()
        }
    }

    @Suppress("LongMethod")
    open suspend fun pickImage(
        activity: Activity,
        data: ImagePickerData
    ): ImagePickerResult<List<ImageDataResult>> {
        // A null source ends the pick at once with an empty success, which the caller treats like
        // an empty pick. True means camera and false means gallery.
        val useCamera = imagePickerAddon.chooseSource(activity, data.showType)
        if (useCamera == null) {
            return ImagePickerResult.ImagePickerSuccess(emptyList())
        }

        return suspendCancellableCoroutine { continuation ->
            val fromInstagram = !useCamera && data.isSelectFromInstagram
            val fromAlbum = !useCamera && !data.isSelectFromInstagram
            val galleryIntent = PhotoProxyActivity_.IntentBuilder_(activity)
                .fromAlbum(fromAlbum)
                .fromInstagram(fromInstagram)
                .useCamera(useCamera)
                .showPreview(data.isAllowPreview)
                .cropCamera(useCamera && data.isAllowCrop)
                .maxImageCount(
                    when (data.maxCount) {
                        // A max count of 0 becomes 1, so 0 gives 1 and 5 stays 5.
                        0 -> 1
                        else -> data.maxCount
                    }
                )
                .applyCrop(data.isAllowCrop)
                .filterCode("IMAGE_BRIDGE_FILTER")
                .allowEdit(data.isAllowEdit)
                .title(data.title)
                .hintText(data.hintText)
                .showHintBox(data.showHintBox)
                .hintBoxRatio(data.hintBoxRatio.toFloat())
                .showRightButton(data.showRightButton)
                .rightButtonAppRL(data.rightButtonAppRl)
                .get()

            val imageOption = data.imageOption
            // The filter is registered under the same key passed to filterCode, so the gallery can
            // look up the minimum resolution. Each call replaces the previous registry entry for
            // this key.
            GalleryFilters.filterRegistry.put(
                "IMAGE_BRIDGE_FILTER",
                ImageResolutionFilter(
                    imageOption.minWidth,
                    imageOption.minHeight
                )
            )

            // The crop ratio goes in as raw extras because the builder has no setter for it.
            val realAspectRatio = data.cropRatio
            galleryIntent.putExtra("ratioWidth", realAspectRatio.width)
            galleryIntent.putExtra("ratioHeight", realAspectRatio.height)

            val intent = ReactPhotoProxyActivity_.IntentBuilder_(activity)
                .resizeWidth(imageOption.width)
                .disableResizing(imageOption.disableResizing)
                .resizeHeight(imageOption.height)
                .resizeQuality(
                    if (imageOption.disableResizing) {
                        // When resizing is disabled the quality is forced to 100 and the requested
                        // quality is ignored.
                        100
                    } else {
                        imageOption.quality
                    }
                )
                .get()

            // This copies the gallery intent's extras into the resize intent, so one launched
            // intent carries both builders' options.
            intent.putExtras(galleryIntent)
            activity.startActivityForResult(
                intent,
                75
            )
            // The continuation is stored only for a DynamicScannerActivity; other activities get
            // no pendingPick reference.
            if (activity is DynamicScannerActivity) {
                activity.pendingPick = continuation
            }
        }
    }
}
