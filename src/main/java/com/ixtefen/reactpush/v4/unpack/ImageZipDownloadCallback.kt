/*
 * Sends the image zip pack download result back to an ImageZipUnpacker. Either outcome clears its
 * downloadingImageZip flag. The stored need-download flag is cleared on success and set on
 * failure.
 */
package com.ixtefen.reactpush.v4.unpack

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.util.FileUtils2
import java.io.File
import okhttp3.Call

/**
 * Handles the result of the image zip pack download for [ImageZipUnpacker].
 */
class ImageZipDownloadCallback(
  private val bundleUnpacker: ImageZipUnpacker
) : FileSync.DownloadListener {

  override fun onSuccess(file: File) {
    PixelDensity.logger.info("Successfully downloaded image zip pack")
    // The state is saved before the file is deleted, so a failed deletion cannot undo it.
    bundleUnpacker.setNeedImageZipDownload(false)
    bundleUnpacker.downloadingImageZip = false
    try {
      // Any exception while removing the downloaded file is swallowed.
      FileUtils2.deleteRecursively(file)
    } catch (ignore: Exception) {
      // Ignore
    }
  }

  /**
   * Both parameters may be null, and a null exception is logged as is.
   */
  override fun onFailure2(
    call: Call?,
    e: DownloadException?
  ) {
    PixelDensity.logger.info("Failed to download image zip pack")
    PixelDensity.logger.error(e)
    bundleUnpacker.setNeedImageZipDownload(true)
    bundleUnpacker.downloadingImageZip = false
  }
}
