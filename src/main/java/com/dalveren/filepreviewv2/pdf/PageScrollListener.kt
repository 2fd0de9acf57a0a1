/*
 * On every scroll, shows the page indicator with the current page number and the total page count,
 * then schedules a delayed callback on the preview's handler.
 */
package com.dalveren.filepreviewv2.pdf

import androidx.camera.core.impl.a0
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.filepreviewv2.databinding.PdfPreviewBinding

class PageScrollListener(
  private val binding: PdfPreviewBinding,
  private val previewView: PdfPreviewView,
) :
    RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
    binding.pageIndicator.isVisible = true
    // The last fully visible row counts as the current page. When no row fits fully, as with a
    // page taller than the screen, the last partly visible row is used.
    var index = layoutManager.findLastCompletelyVisibleItemPosition()
    if (index == RecyclerView.NO_POSITION) {
      index = layoutManager.findLastVisibleItemPosition()
    }
    if (index != RecyclerView.NO_POSITION) {
      binding.pageIndicator.text =
          previewView.context.getString(
              R.string.sp_preview_page_indicator,
              index + 1,
              (previewView.controller
                  ?: throw UninitializedPropertyAccessException("controller")).pageCount)
      // Removing every pending callback first restarts the 1.5 s delay on each scroll, so only the
      // callback from the latest scroll runs.
      previewView.handler.removeCallbacksAndMessages(null)
      previewView.handler.postDelayed(a0(binding, 9), 1500)
    }
  }
}
