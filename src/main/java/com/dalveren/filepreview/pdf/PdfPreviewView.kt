package com.dalveren.filepreview.pdf

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.collection.LruCache
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.filepreview.FilePreviewController
import java.io.File

/**
 * Shows a PDF page by page in a vertical list. Pages are rendered one at a time on the
 * controller's executor at the list's width. Built in code only; a file given here is opened at
 * once, otherwise openFile opens one later.
 */
@SuppressLint("ViewConstructor")
open class PdfPreviewView(
    context: Context,
    val filePreviewController: FilePreviewController,
    file: File?
) : FrameLayout(context), LifecycleObserver {

    private val recyclerView = RecyclerView(context)
    private var renderController: PdfRenderController? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (file != null) {
            openFile(file)
        }
    }

    /**
     * A missing file reports error 2. The document is opened on the executor; a failure there
     * reports error 1 with the exception text, success shows the pages and calls onSuccess.
     */
    fun openFile(file: File) {
        if (!file.exists()) {
            onError(2, null)
            return
        }
        val controller = PdfRenderController(file)
        renderController = controller
        controller.executor.submit {
            try {
                val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                controller.renderer = try { PdfRenderer(fd) } catch (t: Throwable) { fd.close(); throw t }
                controller.pageCount = controller.renderer.pageCount
                controller.aspectRatioArray = SparseArrayCompat(controller.pageCount)
                controller.bitmapCache = object : LruCache<Int, Bitmap>(CACHE_SIZE_BYTES) {
                    override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
                }
                post {
                    recyclerView.adapter = PageAdapter(controller)
                    onSuccess()
                }
            } catch (e: Throwable) {
                post { onError(1, e.toString()) }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        renderController?.let {
            // Render tasks still queued stop allocating bitmaps; the renderer is closed after them.
            it.enabled = false
            it.executor.submit {
                try {
                    it.renderer.close()
                } catch (t: Throwable) {
                    AppLogger.error(t)
                }
            }
            it.executor.shutdown()
        }
    }

    open fun onSuccess() {
        AppLogger.info("[PdfPreview] onSuccess")
    }

    open fun onError(errorCode: Int, errorMessage: String?) {
        AppLogger.info("[PdfPreview] onError: $errorCode-$errorMessage")
    }

    /** One ImageView a page; a page not in the cache is rendered by a PdfRenderTask. */
    private class PageAdapter(private val controller: PdfRenderController) :
        RecyclerView.Adapter<PageAdapter.PageHolder>() {

        class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun getItemCount(): Int = controller.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context)
            image.adjustViewBounds = true
            image.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val cached = controller.bitmapCache[position]
            if (cached != null) {
                holder.image.setImageBitmap(cached)
                return
            }
            holder.image.setImageBitmap(null)
            val width = (holder.image.parent as? ViewGroup)?.width?.takeIf { it > 0 } ?: DEFAULT_PAGE_WIDTH
            controller.executor.submit(PdfRenderTask(controller, position, { bitmap ->
                holder.image.post {
                    if (holder.bindingAdapterPosition == position) {
                        holder.image.setImageBitmap(bitmap)
                    }
                }
            }, width))
        }
    }

    companion object {
        private const val CACHE_SIZE_BYTES = 32 * 1024 * 1024
        private const val DEFAULT_PAGE_WIDTH = 1080
    }
}
