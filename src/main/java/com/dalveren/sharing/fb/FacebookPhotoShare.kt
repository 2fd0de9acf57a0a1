/*
 * Shares a single image as a Facebook photo through the SDK share dialog, passing a fixed package
 * name to AppShareTarget. Data is valid when its image has a non-empty URL or base64 string. share
 * loads the bitmap with getBitmapFromImage on the IO dispatcher, wraps it in SharePhotoContent and
 * shows the dialog when the SDK can show photo content. Load errors, an unsupported dialog and
 * exceptions from showing are all returned as failure results.
 */
package com.dalveren.sharing.fb

import android.app.Activity
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dalveren.sharing.AppShareTarget
import com.dalveren.sharing.getBitmapFromImage
import com.dalveren.sharing.model.DownloadBitmapResult
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

class FacebookPhotoShare : AppShareTarget<FacebookPhotoData>(packageName = "com.facebook.katana") {
    override fun isValid(data: FacebookPhotoData): Boolean {
        val image = (data as FacebookPhotoData).image
        // Either source is enough; a null imageUrl with a non-empty imageBase64 passes.
        return image != null && (image.imageUrl.isNullOrEmpty().not() || image.imageBase64.isNullOrEmpty().not())
    }

    override suspend fun share(activity: Activity, shareData: FacebookPhotoData): ShareResult {
        return shareValidData(activity, shareData as FacebookPhotoData)
    }

    private suspend fun shareValidData(activity: Activity, shareData: FacebookPhotoData): ShareResult {
        // The bitmap is loaded or decoded off the main thread
        val result = withContext(Dispatchers.IO) {
            // runInterruptible lets cancelling the coroutine interrupt the blocking load.
            runInterruptible {
                val image = shareData.image
                // A null image becomes a Failed result, so the branch below handles it the same
                // way as a load error.
                if (image == null) {
                    DownloadBitmapResult.Failed("Image is null.")
                } else {
                    getBitmapFromImage(activity, image)
                }
            }
        }
        return when (result) {
            is DownloadBitmapResult.Failed -> ShareResult.failure(result.errorMessage)
            is DownloadBitmapResult.Success -> {
                val bitmap = result.bitmap
                val photo = SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build()
                val content = SharePhotoContent.Builder().addPhoto(photo).build()
                val dialog = ShareDialog(activity)

                // Exceptions from building or showing the dialog are turned into a failure
                // carrying their message instead of being thrown.
                try {
                    if (ShareDialog.canShow(SharePhotoContent::class.java)) {
                        dialog.show(content)
                        // Success means the dialog was shown, not that the photo was posted.
                        ShareResult.success()
                    } else {
                        ShareResult.failure(null)
                    }
                } catch (e: Exception) {
                    ShareResult.failure(e.message)
                }
            }
        }
    }

    override fun getDataClass(): Class<FacebookPhotoData> =
        FacebookPhotoData::class.java


}
