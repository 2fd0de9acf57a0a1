/*
 * Adapts the picker's callback to one legacy bridge promise: picked files become a success
 * carrying a FilePickerResponse, and errors become a failure. RNFilePickerModule's runPickFile
 * hands one to the provider for each pick.
 */
package com.dalveren.addon.filepicker.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.filepicker.proto.FileData
import com.dalveren.addon.filepicker.proto.FilePickerCallback
import com.dalveren.addon.filepicker.proto.FilePickerResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class PickerCallback(val resolver: PromiseResolver2<ApiResult<FilePickerResponse>>) :
    FilePickerCallback {
    override fun onFilesPicked(files: ArrayList<FileData>) {
        resolver.resolve(ApiResult.successWithData(FilePickerResponse(files)))
    }

    /**
     * The error code is dropped, so only the message reaches JavaScript.
     */
    override fun onError(code: Int, message: String) {
        resolver.resolve(ApiResult.failureWithMessage(message))
    }
}
