/*
 * Feeds a DocumentSource to the Android print framework as raw PDF bytes. Layout reports one
 * document with an unknown page count without measuring pages, write copies the source's bytes
 * unchanged into the destination descriptor, and onFinish calls back into the creator.
 */
package com.dalveren.addon.printer.impl

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.dalveren.addon.printer.proto.DocumentSource
import com.dalveren.react.sdk.util.ThreadUtils2
import java.io.FileOutputStream
import java.io.IOException

internal class PdfPrintAdapter(
    private val file: DocumentSource,
    private val onPrintFinish: () -> Unit
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        // Falls back to "document.pdf" when the source has no name; passing true tells the
        // framework that the layout changed, so it asks for a write.
        val info = PrintDocumentInfo.Builder(file.documentName ?: "document.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build()
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        ThreadUtils2.execute {
            try {
                // get the input stream from print file source
                val input = file.upload()?.byteStream()
                input.use {
                    FileOutputStream(destination.fileDescriptor).use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var read = 0
                        // With no stream the loop body never runs; otherwise each pass copies up
                        // to DEFAULT_BUFFER_SIZE bytes until read returns -1.
                        while (input != null && input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                    }
                }

                // All pages are reported because the bytes go out whole, whatever ranges were
                // requested.
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: IOException) {
                callback.onWriteFailed(e.toString())
            }
        }
    }

    override fun onFinish() {
        onPrintFinish()
    }
}
