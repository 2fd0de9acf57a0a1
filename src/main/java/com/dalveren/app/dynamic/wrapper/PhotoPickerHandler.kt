/*
 * Opens the photo picker screen for up to three images and suspends the caller until a result
 * arrives. The resize options and quality come from the picker data's image option. Resumption is
 * left to whoever reads the continuation from pendingPick.
 */
package com.dalveren.app.dynamic.wrapper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.ixbevo.photopicker.PhotoPickerRequest
import com.ixbevo.photopicker.PhotoPickerTransActivity
import kotlinx.coroutines.suspendCancellableCoroutine

class PhotoPickerHandler : ImagePickerWrapper() {

    @SuppressLint("LongLogTag")
    override suspend fun pickImage(
        activity: Activity, pickerData: ImagePickerData
    ): ImagePickerResult<List<ImageDataResult>> = suspendCancellableCoroutine { cont ->

        val photoOption = pickerData.imageOption

        val isNoResize = photoOption.disableResizing
        val maxWidth = photoOption.width
        val maxHeight = photoOption.height
        // Turning resizing off forces full quality, 100, whatever quality the option holds.
        val quality = if (isNoResize) 100 else photoOption.quality
        // The MULTIPLE choice mode gets its count set to 3, which caps the selection at three
        // images.
        val request = PhotoPickerRequest(
            resize = PhotoPickerRequest.Resize(
                width = maxWidth,
                height = maxHeight,
                quality = quality,
                disableResizing = isNoResize
            ), choice = PhotoPickerRequest.ChoiceMode.MULTIPLE.apply { count = 3 }
        )

        val intent = Intent(activity, PhotoPickerTransActivity::class.java)
        intent.putExtra("key_photo_picker_request", request)
        // Request code 610 identifies this pick when the activity receives the result.
        activity.startActivityForResult(intent, 610)
        // Passing zero for both animations suppresses the screen transition.
        activity.overridePendingTransition(0, 0)
        // The continuation is stored only when the calling activity is a DynamicScannerActivity.
        val scannerActivity = activity as? DynamicScannerActivity
        if (scannerActivity != null) {
            scannerActivity.pendingPick = cont
        }
    }

}
