/*
 * Runs on a background thread after an image edit. It renames the edited file to a timestamped
 * name and loads it through the app image loader, bounded to a square of resizeWidth. It saves the
 * result as a JPEG and reports both files with their pixel sizes to the activity. Any exception
 * ends the activity with the exception's message instead.
 */
package com.dalveren.app.react.util.image

import android.graphics.Bitmap
import android.net.Uri
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageResponse
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ImageData
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ImageDescription
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class ImageEditTask(private val activity: MediaActionActivity, private val source: String) : Callable<Unit?> {
  override fun call(): Unit? {
    val weakReference = WeakReference(activity)
    return try {
      // The !! throws when the URI has no path, and the catch below turns that into an error
      // result.
      val path = Uri.parse(source).path!!
      // tempUri points at the renamed file; it is both the loader source and the input description
      // reported back.
      val tempUri = Uri.fromFile(ImageUtils.renameWithTimestamp(path))
      val resizeWidth = SampleTimestamps.resizeWidth
      val imageLoaderTask = ImageLoaderManager
        .getLoader()
        .createRequests(ShopeeApplication.getInstance())
        .asBitmap()
      imageLoaderTask.source = tempUri
      imageLoaderTask.overrideSize(resizeWidth, resizeWidth)

      // get() blocks until the bitmap is decoded, which is why handleImageResult subscribes this
      // task on Schedulers.io().
      val resizeBitmap = imageLoaderTask.get() as Bitmap
      val uri = Uri.fromFile(ImageUtils.saveBitmap(resizeBitmap))
      val inSize = ImageUtils.getImageSize(tempUri)
      val outSize = ImageUtils.getImageSize(uri)

      val result = ImageData(
        ImageDescription(tempUri.toString(), inSize.first, inSize.second),
        ImageDescription(uri.toString(), outSize.first, outSize.second)
      )

      // The activity may already be gone, in which case the result is dropped without error.
      weakReference.get()?.finishWithResult(EditImageResponse(result))
    } catch (e: Exception) {
      weakReference.get()?.finishWithError(errorMessage = e.message)
    }
  }

}
