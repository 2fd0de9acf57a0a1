/*
 * Gson-mapped page payload with an id, title, subtitle and FeatureComponent list; every field is
 * nullable and defaults to null, so absent keys stay null.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

data class PageResponse(
    @SerializedName("page_id")
    val pageId: String? = null,

    @SerializedName("feature_component_list")
    val featureComponentList: List<FeatureComponent>? = null,

    @SerializedName("page_title")
    val pageTitle: String? = null,

    @SerializedName("page_subtitle")
    val pageSubtitle: String? = null
)
