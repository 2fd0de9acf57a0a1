/*
 * Optional release metadata that a page template entry carries under ext_data; every field is
 * nullable, so missing keys stay null.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class PageModuleExtData(
    @SerializedName("release_date") val releaseDate:String?,
    @SerializedName("release_hash") val releaseHash:String?,
    @SerializedName("release_type") val releaseType:String?,
    @SerializedName("pfb_name")     val pfbName:String?,
    @SerializedName("ab_test_group") val abTestGroup:String?,
)
