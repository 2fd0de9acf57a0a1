/*
 * Sends picker results back through the owning bridge: picked files become a success response, and
 * errors become a failure response that keeps the code and message.
 */
package com.dalveren.addon.filepicker.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.filepicker.proto.FileData
import com.dalveren.addon.filepicker.proto.FilePickerCallback
import com.dalveren.addon.filepicker.proto.FilePickerResponse

class PickFileCallback(val bridge: PickFileBridge) : FilePickerCallback {
    override fun onFilesPicked(files: ArrayList<FileData>) {
        bridge.sendResponse(ApiResult.successWithData(FilePickerResponse(files)))
    }

    override fun onError(errorCode: Int, message: String) {
        bridge.sendResponse(ApiResult.failureWithCode(errorCode, message))
    }
}
