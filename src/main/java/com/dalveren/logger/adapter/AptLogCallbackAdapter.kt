/*
 * Passes an apt log failure message to the upload call of the given forwarder, and does nothing
 * when no forwarder was passed.
 */
package com.dalveren.logger.adapter

import com.dalveren.app.util.logs.UploadCallbackForwarder
import com.dalveren.logger.uploader.LogUploader
import com.dalveren.luban.api.aptlog.AptLogFailureListener

internal class AptLogCallbackAdapter(delegate: UploadCallbackForwarder?) : AptLogFailureListener {
    private val uploadCallback: LogUploader? = delegate

    override fun onFailed(errorMsg: String) {
        uploadCallback?.upload(errorMsg)
    }
}
