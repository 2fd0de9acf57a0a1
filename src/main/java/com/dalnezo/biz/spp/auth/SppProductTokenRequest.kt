/*
 * Body that SppAuthCore.fetchProductToken sends, serialized as one product_id field.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

class SppProductTokenRequest(
    @SerializedName("product_id")
    private val productId: String
)
