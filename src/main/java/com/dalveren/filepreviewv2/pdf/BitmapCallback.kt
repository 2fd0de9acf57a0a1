/*
 * Delivers a rendered page bitmap to a row's view holder, showing it only if the holder still
 * displays the same position. If the row is detached from the window, it waits for reattachment
 * through a PageAttachListener.
 */
package com.dalveren.filepreviewv2.pdf

import android.graphics.Bitmap
import androidx.core.view.ViewCompat
import com.dalveren.filepreviewv2.pdf.PageAdapter.PageViewHolder

class BitmapCallback(
  private val holder: PageViewHolder,
  private val position: Int
) :
    (Bitmap?) -> Unit {

  override fun invoke(bitmap: Bitmap?) {
    // A null bitmap, from a failed or out-of-range render, leaves the image unchanged.
    if (bitmap == null) {
      return
    }

    val itemView = holder.itemView
    val holder = holder
    val position = position

    if (ViewCompat.isAttachedToWindow(itemView)) {
      // A recycled holder now bound to another page does not get this bitmap.
      if (holder.adapterPosition == position) {
        holder.pageImage.post { holder.pageImage.setImageBitmap(bitmap) }
      }
    } else {
      itemView.addOnAttachStateChangeListener(
          PageAttachListener(itemView, holder, position, bitmap))
    }
  }
}
