/*
 * Adapts the PDF preview view to React Native. A filePath set by the view manager goes through
 * PreviewLoader, which either opens a local file with loadDocument or downloads it through the
 * downloader cast to FilePreviewV2Presenter. Results from the parent view's onError and onSuccess
 * callbacks are sent to JavaScript as onError and onComplete events through the view's event
 * dispatcher. onHostDestroy cancels the downloader before destroying the view.
 */
package com.dalveren.filepreviewv2.rn

import android.annotation.SuppressLint
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import com.ixtefen.reactpush.v1.load.ActionDispatcher
import com.dalveren.app.ui.filepreview.FilePreviewV2Presenter
import com.dalveren.filepreviewv2.FileDownloader
import com.dalveren.filepreviewv2.FilePreviewController
import com.dalveren.filepreviewv2.pdf.PdfPreviewView
import java.io.File

@SuppressLint("ViewConstructor")
class RnPdfPreviewView(
    context: ReactContext,
    controller: FilePreviewController,
    private val fileDownloader: FileDownloader
) : PdfPreviewView(context, controller), FilePreviewHost {

    companion object {
        const val DEFAULT_CODE2 = 0
    }

    override fun setFilePath(filePath: String) =
        FilePreviewHost.PreviewLoader.loadPreview(this, filePath)

    private var cachedEventDispatcher: EventDispatcher? = null

    // Looked up again on each access until a dispatcher is available.
    private val eventDispatcher: EventDispatcher?
        get() {
            if (cachedEventDispatcher == null) {
                // The view's id serves as its React tag for this lookup.
                cachedEventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(
                    context as ReactContext,
                    id
                )
            }
            return cachedEventDispatcher
        }

    override fun loadFile(
        filePath: String,
        listener: FileDownloader.DownloadCallback
    ) =
        (fileDownloader as FilePreviewV2Presenter).download(filePath, listener)

    override fun notifyError() {
        // Like every event dispatch here, this is skipped silently when no dispatcher can be
        // found.
        eventDispatcher?.dispatchEvent(PdfErrorEvent(id, 3, null))
    }

    override fun showLocalFile(file: File) {
        loadDocument(file)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)

        eventDispatcher?.dispatchEvent(PdfErrorEvent(id, errorCode, errorMessage))
    }

    override fun onSuccess() {
        super.onSuccess()

        // Relayout runs before the complete event is sent, and through the override below it also
        // posts the follow-up action.
        requestLayout()

        eventDispatcher?.dispatchEvent(PdfCompleteEvent(id))
    }

    override fun onHostDestroy() {
        (fileDownloader as FilePreviewV2Presenter).cancel()

        onDestroy()
    }

    override fun onHostResume() {
    }

    override fun onHostPause() {
    }

    override fun requestLayout() {
        super.requestLayout()

        // Queue a follow-up action on the view after each layout request.
        post(ActionDispatcher(this, 5))
    }
}
