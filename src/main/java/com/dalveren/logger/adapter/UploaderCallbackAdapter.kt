/*
 * Turns SpLogger query outcomes into LogUploadCallback events: an empty query becomes onStart, a
 * result hands the delete callback and file list to onSuccess, and failures pass through. With a
 * null delegate every event is a no-op.
 */
package com.dalveren.logger.adapter

import com.dalveren.app.util.logs.LogUploadCallbackAdapter
import com.dalveren.logger.uploader.LogUploadCallback
import com.dalveren.splogger.DeleteResultCallback
import com.dalveren.splogger.SpLogger
import com.dalveren.splogger.data.Log
import java.io.File

internal class UploaderCallbackAdapter(delegate: LogUploadCallbackAdapter?) :
    SpLogger.QueryCallback {
    private val delegate: LogUploadCallback? = delegate

    override fun onEmpty() {
        delegate?.onStart()
    }

    override fun onResult(
        uploadCallback: DeleteResultCallback,
        fileList: List<File>
    ) {
        delegate?.onSuccess(uploadCallback, fileList)
    }

    override fun onFailure(throwable: Throwable) {
        delegate?.onFailure(throwable)
    }
}
