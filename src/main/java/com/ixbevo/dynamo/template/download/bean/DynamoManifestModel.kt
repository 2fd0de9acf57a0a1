/*
 * Holds a page's template manifest as Gson parses it; every field is nullable, so any missing key
 * stays null.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class DynamoManifestModel(
    @SerializedName("page_id")                  val pageId: String?,
    @SerializedName("template_version")         val templateVersion:String?,
    @SerializedName("template_version_code")    val templateVersionCode:Int?,
    @SerializedName("min_sdk_version_code")     val minSdkVersionCode:Int?,
)
