/*
 * Gson request body carrying one product id under product_id.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

class SppProductInfoRequest(
    @SerializedName("product_id")
    private val productId: String
)
