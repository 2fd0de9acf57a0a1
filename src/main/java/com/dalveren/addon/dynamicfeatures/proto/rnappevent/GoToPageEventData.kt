/*
 * Event payload naming the page to go to, read from key page.
 */
package com.dalveren.addon.dynamicfeatures.proto.rnappevent

import com.google.gson.annotations.SerializedName

data class GoToPageEventData(
    @SerializedName("page")
    val page: String
)
