/*
 * Wraps a V4 folder-preview payload and rebuilds the legacy ResponseActionGetFolderPreview from
 * it, copying data into a builder and then adding the V4 error fields.
 */
package com.dalveren.app.network.http.data.noti

import com.dalveren.app.network.http.data.BaseResponseV4
import com.dalveren.app.network.http.data.ResponseActionGetFolderPreview

data class ResponseActionGetFolderPreviewV4(
    private val data: ResponseActionGetFolderPreview
) : BaseResponseV4<ResponseActionGetFolderPreview>() {
    override fun getLegacyResponse(): ResponseActionGetFolderPreview {
        val builder = ResponseActionGetFolderPreview.Builder(data)
        // A null errorCode is written as 0 instead of being left unset.
        builder.errorCode(errorCode?.toInt() ?: 0)
        builder.errorMsg(errorMsg)
        return builder.build()
    }
}
