/*
 * Reads a whole text file on the thread it runs on and hands the lines to the preview's list. If
 * the preview's attached flag is set and the preview is already in a window, the binding step is
 * posted to it. If the preview is not yet in a window, an AttachListener does that step on attach.
 * If the flag is cleared, the lines are dropped. A read failure is logged and only the progress
 * bar is hidden.
 */
package com.dalveren.filepreview.text

import android.os.Looper
import android.util.Log
import androidx.core.view.isVisible
import com.dalveren.filepreview.databinding.TextPreviewBinding
import com.dalveren.monitor.trace.Tracer
import java.io.File

class TextLoader(
    val preview: TextPreviewView,
    val file: File,
    val binding: TextPreviewBinding
) : Runnable {
    override fun run() {
        // Only work running on the main thread is traced.
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/filepreview/text/TextPreviewView\$2", "runnable")
        }
        try {
            // readLines loads the entire file into memory at once; an empty file yields an empty
            // list, so the adapter shows no rows.
            val lines = file.readLines()
            if (preview.attached) {
                if (preview.isAttachedToWindow) {
                    // View changes are posted because TextPreviewView starts run on a separate
                    // thread.
                    preview.post {
                        val postedOnMainThread = Looper.getMainLooper() == Looper.myLooper()
                        if (postedOnMainThread) {
                            Tracer.begin(
                                "run",
                                "com/dalveren/filepreview/text/TextPreviewView\$2\$\$special\$\$inlined\$doOnAttach\$lambda\$1",
                                "runnable"
                            )
                        }
                        binding.progressBar.isVisible = false
                        binding.textList.adapter = TextLineAdapter(lines)
                        if (postedOnMainThread) {
                            Tracer.end(
                                "run",
                                "com/dalveren/filepreview/text/TextPreviewView\$2\$\$special\$\$inlined\$doOnAttach\$lambda\$1",
                                "runnable"
                            )
                        }
                    }
                } else {
                    preview.addOnAttachStateChangeListener(
                        AttachListener(preview, this, lines)
                    )
                }
            }
        } catch (e: Exception) {
            // A file that cannot be read is logged and the progress bar is hidden.
            Log.e("TextLoader", "Could not read text file", e)
            preview.post {
                binding.progressBar.isVisible = false
            }
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/filepreview/text/TextPreviewView\$2", "runnable")
        }
    }
}
