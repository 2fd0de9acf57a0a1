/*
 * Wraps a nullable mutable list of delivery card action data under one key.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

data class SPXDeliveryCardActionDataList(
    @SerializedName("spx_delivery_card_action_data_list") var spxDeliveryCardActionDataList: MutableList<SPXDeliveryCardActionData>? = null,
)
