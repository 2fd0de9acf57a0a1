package com.dalveren.app.network.http.data.noti.model

import com.google.gson.annotations.SerializedName

/** The ids an action refers to (order, checkout, refund, return, shop, buyer, item, task, withdrawal). */
data class IdInfoV2(@SerializedName("orderid") val orderId: Long?, @SerializedName("checkout_id") val checkoutId: Long?,
                    @SerializedName("refund_id") val refundId: Long?, @SerializedName("return_id") val returnId: Long?,
                    @SerializedName("shopid") val shopId: Long?, @SerializedName("buyer_id") val buyerId: Long?,
                    @SerializedName("itemid") val itemId: Long?, @SerializedName("taskid") val taskId: Long?,
                    @SerializedName("withdrawal_id") val withdrawalId: Long?)
