/*
 * Pairs a page id with a file hash for the download request's page list.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class SimplePageModule (
    @SerializedName("file_hash") val fileHash: String?,
    @SerializedName("page_id") val pageId: String?
)
