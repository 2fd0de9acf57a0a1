/*
 * Ties a message id to the list of order ids it refers to.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Order ids are Long values.
 */
data class OrderIDListData (
    @SerializedName("msg_id") private val msgId: String,
    @SerializedName("order_id_list") private val orderIdList: List<Long>
)
