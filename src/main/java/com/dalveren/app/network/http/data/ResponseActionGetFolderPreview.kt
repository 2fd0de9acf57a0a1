/*
 * Models a folder-preview response: a request id, a list of failed category ints, and preview
 * items that each pair a category int with its latest SimpleAction. It also carries an error code
 * and message. The constructor is private, so instances come only from the Builder. The Builder
 * copies an existing response and lets only the error code and message be overridden before build.
 */
package com.dalveren.app.network.http.data

import com.dalveren.protocol.action.SimpleAction

class ResponseActionGetFolderPreview private constructor(
    val requestId: String?,
    val failed_action_cate_list: List<Int>? = emptyList(),
    val action_folder_preview_list: List<ActionFolderPreviewItem>,
    val errorCode: Int?,
    val errorMsg: String?
) {
    class Builder(preview: ResponseActionGetFolderPreview? = null) {
        private var requestId: String? = preview?.requestId
        private var failedActionCateList = preview?.failed_action_cate_list
        /**
         * A null source yields an empty preview list, so a built object never holds null here.
         */
        private var actionFolderPreviewList = preview?.action_folder_preview_list ?: emptyList()
        private var errorCode: Int? = preview?.errorCode
        private var errorMsg: String? = preview?.errorMsg

        fun errorCode(errorCode: Int) = apply { this.errorCode = errorCode }
        fun errorMsg(errorMsg: String?) = apply { this.errorMsg = errorMsg }

        fun build(): ResponseActionGetFolderPreview {
            return ResponseActionGetFolderPreview(
                requestId,
                failedActionCateList,
                actionFolderPreviewList,
                errorCode,
                errorMsg
            )
        }
    }

    data class ActionFolderPreviewItem(
        val action_cate: Int,
        val last_simple_action: SimpleAction
    )
}
