/*
 * Hosts the PDF preview. loadDocument creates a PdfController for the file and submits a setup
 * task to its executor. The task's result posts runnables to the main thread that either report an
 * error or carry the file onward. setupViews needs that controller; it attaches the page adapter
 * and the scroll listener and shows page 1 of the total. On lifecycle destroy, the view cancels
 * pending handler work, marks the controller inactive and queues close behind any pending renders.
 */
package com.dalveren.filepreviewv2.pdf

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.camera.core.v1
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.renreren.login.ui.activity.ObjectSwitchRunnable
import com.renreren.login.v2.ui.activity.SwitchRunnable as ViewSwitchRunnable
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.filepreviewv2.FilePreviewController
import com.dalveren.filepreviewv2.databinding.PdfPreviewBinding
import java.io.File

@SuppressLint("ViewConstructor")
open class PdfPreviewView(
  context: Context,
  val filePreviewController: FilePreviewController,
) :
    FrameLayout(context), LifecycleObserver {

  internal val binding: PdfPreviewBinding
  internal val handler: Handler = Handler(Looper.getMainLooper())
  var controller: PdfController? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.pdf_preview_v2, this)
    binding = PdfPreviewBinding.bind(this)
  }

  fun loadDocument(file: File) {
    if (!file.exists()) {
      // Error code 2 means the file is missing. Code 1, below, carries the failure text from the
      // setup task's result.
      onError(2)
      return
    }

    val controller = PdfController(file)
    this.controller = controller
    val onResult: (Result<Unit>) -> Unit = { result ->
      post(ObjectSwitchRunnable(this, 10))
      if (result.isFailure) {
        onError(1, result.exceptionOrNull()?.toString())
      } else {
        post(ViewSwitchRunnable(2, this, file))
      }
    }
    val taskRunnable = v1(7, controller, onResult)
    controller.executor.submit(taskRunnable)
  }

  fun setupViews() {
    // Throws if loadDocument has not set a controller yet.
    val controller = controller ?: throw UninitializedPropertyAccessException("controller")
    binding.recyclerView.adapter = PageAdapter(controller)
    binding.pageIndicator.isVisible = true
    binding.pageIndicator.text =
        context.getString(R.string.sp_preview_page_indicator, INITIAL_PAGE_NUM, controller.pageCount)
    binding.recyclerView.addOnScrollListener(PageScrollListener(binding, this))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    handler.removeCallbacksAndMessages(null)
    try {
      controller?.let {
        // Set before close is queued, so renders still waiting on the executor skip drawing.
        it.active = false
        // Submitting close, rather than calling it directly, keeps it behind queued renders on the
        // single thread, so the renderer is not closed in the middle of a render.
        it.executor.submit(it::close)
      }
    } catch (t: Throwable) {
      AppLogger.error(t)
    }
  }

  open fun onSuccess() {
    AppLogger.info("[PdfPreview] onSuccess")
  }

  open fun onError(error: Int, infoString: String? = null) {
    AppLogger.info("[PdfPreview] onError: $error-$infoString")
  }

  companion object {

    private const val INITIAL_PAGE_NUM = 1
    private const val DEFAULT_CODE = 0
  }
}
