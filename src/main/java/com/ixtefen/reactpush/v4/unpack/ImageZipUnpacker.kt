/*
 * Adds to BundleUnpacker an in-memory flag for an image zip download in progress and a method that
 * saves the need-image-zip-download flag in the stored bundle state.
 */
package com.ixtefen.reactpush.v4.unpack

import android.content.Context
import com.beeasy.toppay.R
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.v2.unpack.BundleUnpacker
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.dalveren.app.application.ShopeeApplication

class ImageZipUnpacker constructor(
  context: ShopeeApplication,
  private val manifestConfig: BundleVersion,
  private val manifestStore: BundleStore,
  val manifestPath: String?
) :
  BundleUnpacker(manifestConfig, manifestStore, manifestPath) {
  val context: Context = context

  val manifestResId: Int = R.raw.prepackage_manifest_v9

  /**
   * This is a plain unsynchronized field, and ImageZipDownloadCallback sets it back to false when
   * a download ends.
   */
  var downloadingImageZip = false

  fun setNeedImageZipDownload(needImageZipDownload: Boolean) {
    // Holding the shared writeLock keeps the read, change and save of the bundle state together
    // for all writers that use this lock.
    synchronized(BundleState.writeLock) {
      val bundleState = manifestStore.bundleState
      bundleState.isNeedImageZipDownload = needImageZipDownload
      manifestStore.saveBundleState(bundleState)
    }
  }
}
