package androidx.appcompat.widget

import com.dalveren.sz.downloadmanager.listener.ProgressListener2
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo
import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Receives the exceptions that the image loader catches around a load, so a failed load is
 * logged instead of lost. Also the progress listener the download panel binds to a task it
 * watches: the panel's throttle already reports each step, so this listener adds nothing.
 */
class ImageLoaderErrorLogger : ProgressListener2 {

    fun p(e: Throwable) {
        AppLogger.error("image loader failure", e)
    }

    override fun onProgress(taskProgressInfo: TaskProgressInfo) {
    }
}
