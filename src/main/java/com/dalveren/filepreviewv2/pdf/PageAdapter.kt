/*
 * Binds each PDF page to a RecyclerView row. It sets the row's aspect ratio from the ratios
 * measured so far, then shows the page from the controller's bitmap cache or queues a RenderTask
 * on the controller's single-thread executor. The width measured when the adapter is attached is
 * the render width passed to every task.
 */
package com.dalveren.filepreviewv2.pdf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.filepreviewv2.databinding.ItemPdfPageBinding

class PageAdapter(private val controller: PdfController) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

  private val pageCount: Int = controller.pageCount
  private var viewWidth: Int = 0

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // The render width is the list width minus the small stack spacing on both sides, e.g. 1080 −
    // 2×16 = 1048 px.
    viewWidth = recyclerView.width - (2 * recyclerView.context.resources
        .getDimensionPixelSize(R.dimen.stack_spacing_small))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
    return PageViewHolder(
        ItemPdfPageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
  }

  override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
    val aspectRatioRef = controller.aspectRatioArray[position]
    // Pages not measured yet, or with a ratio of zero or below, keep the view's current ratio.
    val aspectRatio = aspectRatioRef?.takeIf { it > 0 }

    aspectRatio?.let {
      holder.pageImage.post {
        holder.pageImage.setAspectRatio(aspectRatio)
      }
    }

    val bitmapCallback = BitmapCallback(holder, position)
    controller.apply {
      // A cache hit skips the executor, so a page that is already rendered shows at once.
      if (position in 0 until pageCount) {
        val cachedBitmap = bitmapCache[position]
        if (cachedBitmap != null) {
          bitmapCallback(cachedBitmap)
        } else {
          controller.executor.submit(RenderTask(controller, position, bitmapCallback, viewWidth))
        }
      } else {
        bitmapCallback(null)
      }
    }
  }

  override fun onViewRecycled(holder: PageViewHolder) {
    super.onViewRecycled(holder)
    // Clearing the image keeps a reused holder from showing the previous page's bitmap.
    holder.pageImage.post {
      holder.pageImage.setImageBitmap(null)
    }
  }

  override fun getItemCount(): Int {
    return pageCount
  }

  class PageViewHolder(binding: ItemPdfPageBinding) : RecyclerView.ViewHolder(binding.root) {
    val pageImage: AspectRatioImageView = binding.page

    companion object {
      const val DEFAULT_CODE = 0
    }
  }
}
