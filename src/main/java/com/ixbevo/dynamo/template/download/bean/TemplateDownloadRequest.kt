/*
 * Body of a template download request: a hash id, an app id and the pages with their file hashes.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class TemplateDownloadRequest(
    @SerializedName("hash_id")  val hashId:String,
    @SerializedName("app_id")   val appId:String,
    @SerializedName("page_list")val pageIdList: ArrayList<SimplePageModule>
)
