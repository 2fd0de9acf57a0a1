/*
 * Exposes the PDF preview as a React Native view named PdfPreviewView. Each created view is
 * registered for host lifecycle callbacks, then unregistered and destroyed when dropped, and the
 * filePath prop starts opening or downloading a file.
 */
package com.dalveren.filepreview.rn

import android.view.View
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.filepreview.FileDownloader
import com.dalveren.filepreview.FilePreviewController
import com.dalveren.filepreview.pdf.PdfPreviewView

class PdfPreviewViewManager(
    private val controller: FilePreviewController,
    private val fileDownloader: FileDownloader
) : SimpleViewManager<View>() {

    override fun getName(): String {
        return "PdfPreviewView"
    }

    /**
     * These names must match the event names returned by ErrorEvent and CompleteEvent so that the
     * JavaScript onError and onComplete props receive them.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("onError", MapBuilder.of("registrationName", "onError"))
            .put("onComplete", MapBuilder.of("registrationName", "onComplete"))
            .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): View {
        val pdfPreView = RnPdfPreviewView(
            reactContext, controller, fileDownloader
        )
        reactContext.addLifecycleEventListener(pdfPreView)
        return pdfPreView
    }

    override fun onDropViewInstance(view: View) {
        super.onDropViewInstance(view)
        // Unregistering keeps host lifecycle callbacks from reaching a view that has been removed.
        if (view is LifecycleEventListener) {
            (view.context as? ThemedReactContext)?.removeLifecycleEventListener(view)
        }
        // The host's destroy no longer reaches a dropped view, so its renderer is released here.
        (view as? PdfPreviewView)?.onDestroy()
    }

    @ReactProp(name = "filePath")
    fun setFilePath(view: View, filePath: String?) {
        // A null path is ignored, leaving any file already shown in place; views that are not
        // PreviewView2 also ignore the prop.
        if (filePath == null) return
        (view as? PreviewView2)?.apply {
            loadFile(filePath)
        }
    }

}
