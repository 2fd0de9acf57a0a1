/*
 * Download reply listing page templates; the list is null when its key is absent.
 */
package com.ixbevo.dynamo.template.download.bean

import com.google.gson.annotations.SerializedName

data class TemplateDownloadResponse(
    @SerializedName("page_template_list")
    val pageTemplateList: ArrayList<PageModule>?
)
