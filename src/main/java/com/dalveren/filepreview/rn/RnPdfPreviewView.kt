/*
 * Adapts the PDF preview view for React Native: it takes a path from the view manager, opens it
 * directly when it maps to a local file or otherwise downloads it, and reports results to
 * JavaScript as onComplete or onError events. Downloads go through the LegacyFilePreviewPresenter,
 * whose outcome returns through a DownloadListener, and host destruction cancels the download
 * before releasing the renderer.
 */
package com.dalveren.filepreview.rn

import android.annotation.SuppressLint
import android.os.Looper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.app.ui.filepreview.LegacyFilePreviewPresenter
import com.dalveren.filepreview.FileDownloader
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.filepreview.extension.toFile
import com.dalveren.filepreview.pdf.PdfPreviewView
import com.dalveren.monitor.trace.Tracer
import java.io.File

@SuppressLint("ViewConstructor")
class RnPdfPreviewView(
    context: ReactContext,
    controller: FilePreviewController,
    private val fileDownloader: FileDownloader
) : PdfPreviewView(context, controller, null), PreviewView2 {

    private val eventDispatcher: EventDispatcher =
        context.getNativeModule(UIManagerModule::class.java).eventDispatcher

    override fun showFile(file: File) {
        openFile(file)
    }

    override fun notifyFailed() {
        // Download failures use error code 3 with no message.
        eventDispatcher.dispatchEvent(ErrorEvent(id, 3, null))
    }

    override fun loadFile(filePath: String) {
        val file = filePath.toFile()
        // When toFile gives null, the path is treated as a URL to download.
        if (file != null) {
            showFile(file)
        } else {
            downloadFile(filePath, DownloadListener(this))
        }
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        eventDispatcher.dispatchEvent(ErrorEvent(id, errorCode, errorMessage))
    }

    override fun onSuccess() {
        super.onSuccess()
        requestLayout()
        eventDispatcher.dispatchEvent(CompleteEvent(id))
    }

    /**
     * fileDownloader must be a LegacyFilePreviewPresenter or the cast throws; the listener and URL
     * are set before executeAndTrace starts the request.
     */
    fun downloadFile(filePath: String, listener: DownloadListener) {
        (fileDownloader as LegacyFilePreviewPresenter).apply {
            helper.register()
            this.listener = listener
            url = filePath
            interactor.downloadUrl = filePath
            interactor.executeAndTrace()
        }
    }

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        ((fileDownloader) as LegacyFilePreviewPresenter).apply {
            interactor.call?.cancel()
            helper.unregister()
            listener = null
        }
        onDestroy()
    }

    override fun requestLayout() {
        super.requestLayout()
        // The posted pass measures with EXACTLY specs at the view's current width and height and
        // lays it out at its current bounds, instead of waiting for a layout pass from the parent.
        post(
            Runnable {
                val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/filepreview/rn/RnPdfPreviewView\$requestLayout\$1", "runnable")
                }
                measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                )
                layout(left, top, right, bottom)
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/filepreview/rn/RnPdfPreviewView\$requestLayout\$1", "runnable")
                }
            }
        )
    }

}
