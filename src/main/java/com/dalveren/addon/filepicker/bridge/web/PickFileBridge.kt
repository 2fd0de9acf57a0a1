/*
 * Exposes the file picker to web code as the "pickFile" bridge module. A request with file types
 * is passed to the provider, with the bridge's context cast to an Activity, and PickFileCallback
 * later sends the result back as an ApiResult response.
 */
package com.dalveren.addon.filepicker.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.filepicker.FilePickerBridge
import com.dalveren.addon.filepicker.proto.FilePickerRequest
import com.dalveren.addon.filepicker.proto.FilePickerResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PickFileBridge(
    context: Context,
    val provider: FilePickerBridge
) : BridgeModule<FilePickerRequest, ApiResult<FilePickerResponse>>(
    context,
    FilePickerRequest::class.java,
    ApiResult::class.java as Class<ApiResult<FilePickerResponse>>
) {

    override fun onBridgeCalled(data: FilePickerRequest?) {
        // A null request or one without file types fails at once, without opening any picker.
        if (data?.hasFileTypes() == true) {
            provider.pickFiles(
                context as Activity,
                data.fileTypes!!,
                data.multipleSelection,
                PickFileCallback(this)
            )
        } else {
            sendResponse(ApiResult.failureWithMessage("Invalid request data"))
        }
    }

    override fun getModuleName(): String = "pickFile"
}
