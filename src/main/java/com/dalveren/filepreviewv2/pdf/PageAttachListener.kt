/*
 * Keeps a bitmap for a page row that was detached when its render finished. It sets the bitmap
 * once the row reattaches, but only if the holder still shows that page.
 */
package com.dalveren.filepreviewv2.pdf

import android.graphics.Bitmap
import android.view.View
import com.dalveren.filepreviewv2.pdf.PageAdapter.PageViewHolder

class PageAttachListener(
  private val itemView: View,
  private val holder: PageViewHolder,
  private val position: Int,
  private val bitmap: Bitmap
) : View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(view: View) {
    itemView.removeOnAttachStateChangeListener(this)
    if (holder.adapterPosition == position) {
      holder.pageImage.post { holder.pageImage.setImageBitmap(bitmap) }
    }
  }

  override fun onViewDetachedFromWindow(view: View) {
  }
}
