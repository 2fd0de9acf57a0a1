/*
 * Caches rendered page bitmaps by page index, with sizes counted in kilobytes.
 */
package com.dalveren.filepreviewv2.pdf

import android.graphics.Bitmap
import androidx.collection.LruCache

class BitmapCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {

  override fun sizeOf(key: Int, value: Bitmap): Int {
    // A 1080×1920 ARGB_8888 bitmap (8,294,400 bytes) counts as 8100, so maxSize is a budget in
    // kilobytes.
    return value.byteCount / (KILO_BYTE_SHIFT)
  }

  companion object {
    private const val KILO_BYTE_SHIFT = 1024
  }
}
