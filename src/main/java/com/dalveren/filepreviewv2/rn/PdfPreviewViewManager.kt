/*
 * Registers the native PDF preview component with React Native as "PdfPreviewView" and builds each
 * view with the shared controller and downloader. The filePath prop is forwarded to the view's
 * FilePreviewHost.setFilePath, and dropping a view triggers its onHostDestroy. The exported
 * constants map the onError and onComplete direct events to JavaScript props of the same names.
 */
package com.dalveren.filepreviewv2.rn

import android.view.View
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.SimpleViewManager
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.dalveren.filepreviewv2.FileDownloader
import com.dalveren.filepreviewv2.FilePreviewController

class PdfPreviewViewManager(
    private val controller: FilePreviewController,
    private val fileDownloader: FileDownloader
) : SimpleViewManager<View>() {

    override fun createViewInstance(reactContext: ThemedReactContext): View =
        RnPdfPreviewView(reactContext, controller, fileDownloader)

    override fun getName() = "PdfPreviewView"

    @ReactProp(name = "filePath")
    fun setFilePath(view: View, filePath: String?) {
        // A null filePath is ignored, so clearing the prop starts no load.
        if (filePath == null) return
        (view as? FilePreviewHost)?.setFilePath(filePath)
    }

    override fun onDropViewInstance(view: View) {
        super.onDropViewInstance(view)

        (view as? FilePreviewHost)?.onHostDestroy()
    }

    override fun getExportedCustomDirectEventTypeConstants() = MapBuilder.builder<String, Any>()
        .put("onError", MapBuilder.of("registrationName", "onError"))
        .put("onComplete", MapBuilder.of("registrationName", "onComplete"))
        .build()
}
