/*
 * Delivers lines that were read in the background once the preview is attached to a window. On the
 * first attach it unregisters itself, then posts a step to the preview that hides the progress bar
 * and sets a line adapter on the list.
 */
package com.dalveren.filepreview.text

import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import com.dalveren.monitor.trace.Tracer

class AttachListener(
    val target: View,
    val loader: TextLoader,
    val lines: List<String>
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // The listener is removed first, so a later re-attach does not install a second adapter.
        target.removeOnAttachStateChangeListener(this)
        loader.preview.post {
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/filepreview/text/TextPreviewView\$2\$\$special\$\$inlined\$doOnAttach\$1\$lambda\$1",
                    "runnable"
                )
            }
            loader.binding.progressBar.isVisible = false
            loader.binding.textList.adapter = TextLineAdapter(lines)
            if (onMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/filepreview/text/TextPreviewView\$2\$\$special\$\$inlined\$doOnAttach\$1\$lambda\$1",
                    "runnable"
                )
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
