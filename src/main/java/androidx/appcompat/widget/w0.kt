package androidx.appcompat.widget

import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager
import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Posted task of the app's code that the shrinker put here; type says whose body runs.
 * Type 6 is posted to a worker by HomeActivity when it checks a deep link and on each new
 * intent. Type 17 is UssUploadManager.notifyFinished on the upload thread: the upload ends as
 * cancelled (the dispatcher's total-timeout timer calls it).
 */
class w0(
    val target: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            6 -> {
                // Nothing in the tree shows this task's work, so it only logs.
                val activity = target as HomeActivity
                AppLogger.log("HomeActivity worker task for intent " + activity.intent)
            }
            17 -> {
                val manager = target as UssUploadManager
                manager.cancelled = true
                val task = manager.uploadTask ?: return
                // Clearing the uploader's listener stops its later callbacks.
                task.listener = null
                manager.listener?.onUploadFinished(
                    manager.buildCancelResult(task.params, true),
                    UploadManager.UploadError.UploadCancel,
                )
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
