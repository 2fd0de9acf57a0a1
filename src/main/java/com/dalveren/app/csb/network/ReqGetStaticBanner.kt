/*
 * Request body for a static banner, optionally narrowed by point of initiation, merchant and
 * store.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

/**
 * scope is private and stays 27 unless a caller passes another value. With Gson's default
 * settings, the three nullable filters are omitted from the JSON when null.
 */
data class ReqGetStaticBanner(
    @SerializedName("scope")
    private val scope: Int = 27,
    @SerializedName("point_of_initiation")
    val pointOfInitiation: Int? = null,
    @SerializedName("merchant_id")
    val merchantId: Long? = null,
    @SerializedName("store_id")
    val storeId: Long? = null
)
