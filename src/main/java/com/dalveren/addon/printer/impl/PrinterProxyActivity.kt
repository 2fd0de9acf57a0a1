/*
 * Runs one print request inside its own activity and reports the outcome as a PrintResult through
 * setResult. onCreate reads the request from the intent, checks the source's content type off the
 * main thread, then starts a platform print job with PdfPrintAdapter. The adapter's finish
 * callback reads the job's state and ends the activity. Every path, including the early failures,
 * finishes through finishWithResult with RESULT_OK, so the caller tells outcomes apart by the
 * PrintResult alone.
 */
package com.dalveren.addon.printer.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintJob
import android.print.PrintManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dalveren.addon.printer.proto.PrintDocumentRequest
import com.dalveren.addon.printer.proto.PrintResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [PrinterProxyActivity] is used as a proxy to process a [PrintDocumentRequest]
 * and pass back the printing result to the caller
 */
class PrinterProxyActivity : AppCompatActivity() {
    /**
     * Finish current [PrinterProxyActivity] with printing [result]
     */
    private fun finishWithResult(result: PrintResult) {
        val data = Intent().putExtra(EXTRA_PRINT_DOCUMENT_RESULT, result)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val request = intent?.getParcelableExtra<PrintDocumentRequest>(EXTRA_PRINT_DOCUMENT_REQUEST)
        // Throws IllegalArgumentException when the intent carries no request.
        requireNotNull(request) { "print request must not be null" }

        val source = request.createSource()
        if (source == null) {
            finishWithResult(PrintResult.InvalidRequestParams)
            return
        }

        lifecycleScope.launch {
            val contentType = withContext(Dispatchers.IO) { source.contentType() }
            // Only a known non-PDF type stops here: "application/pdf" passes, "image/png" gives
            // false and so UnsupportedFileType, and a null type gives null, so printing goes
            // ahead.
            if (contentType?.endsWith("pdf", true) == false) {
                finishWithResult(PrintResult.UnsupportedFileType)
                return@launch
            }

            // Assigned only after print() returns, and read later by the adapter's finish
            // callback.
            var printJob: PrintJob? = null
            val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = "PrintDocumentJob_${System.currentTimeMillis()}"
            val printAdapter = PdfPrintAdapter(source) {
                lifecycleScope.launch {
                    // Waits 100 ms before reading the job state.
                    delay(100)
                    finishWithResult(
                        when {
                            // Error when the job is missing, blocked or failed; otherwise Cancel
                            // if it was cancelled, else Success.
                            printJob?.isBlocked == false
                                    && printJob?.isFailed == false -> {
                                if (printJob?.isCancelled == true) {
                                    PrintResult.Cancel
                                } else {
                                    PrintResult.Success
                                }
                            }
                            else -> PrintResult.Error()
                        }
                    )
                }
            }

            try {
                printJob = printManager.print(
                    jobName,
                    printAdapter,
                    PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.UNKNOWN_PORTRAIT).build()
                )
            } catch (e: IllegalStateException) {
                finishWithResult(PrintResult.Error(e.toString()))
            } catch (e: IOException) {
                finishWithResult(PrintResult.Error(e.toString()))
            } catch (e: ActivityNotFoundException) {
                finishWithResult(PrintResult.PrinterNotAvailable)
            }
        }
    }

    companion object {
        const val EXTRA_PRINT_DOCUMENT_REQUEST = "EXTRA_PRINT_DOCUMENT_REQUEST"
        const val EXTRA_PRINT_DOCUMENT_RESULT = "EXTRA_PRINT_DOCUMENT_RESULT"
        /**
         * Must match the code that ActivityPrintService checks, or the result is dropped there.
         */
        const val PRINTER_PROXY_ACTIVITY_REQUEST_ID = 1234
    }
}
