/*
 * Describes one page template entry in the download response, mapped by Gson, with a check that
 * its required fields are filled in.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class PageModule(
    @SerializedName("page_id")                  val pageId:String,
    @SerializedName("download_url")             val downloadUrl:String,
    @SerializedName("file_hash")                val fileHash:String,
    @SerializedName("template_version")         val templateVersion:String,
    @SerializedName("template_version_code")    val templateVersionCode:Int,
    @SerializedName("ext_data")                 val extraData: PageModuleExtData?,
) {
    fun isValid():Boolean {
        // True only when all four strings are non-blank and the version code is positive; for
        // example, a version code of 0 or a downloadUrl of spaces makes the entry invalid, while
        // extraData is never checked.
        return pageId.isNotBlank() && downloadUrl.isNotBlank() &&
                fileHash.isNotBlank() && templateVersion.isNotBlank() && templateVersionCode > 0
    }
}
